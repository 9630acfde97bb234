/*
 * Builds a WAR from the package that holds HelloServlet plus its POM dependencies, deploys it to a
 * Jetty container at the root context, and checks that a GET to it returns status 200 with a body
 * containing "Hurray". The container is bound under "local", the same name the injected field
 * requests.
 */
package welvenex.testing.localsource;

import com.jayway.restassured.RestAssured;
import com.jayway.restassured.response.Response;

import welvenex.WelvenexModule;
import welvenex.annotations.InjectContainer;
import welvenex.config.Config;
import welvenex.deployables.Deployable;
import welvenex.deployables.war.WarDeployables;
import welvenex.jetty.JettyContainer;
import welvenex.jetty.JettyContainerBuilder;
import welvenex.junit4.WelvenexRunner;

import org.hamcrest.Matchers;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(WelvenexRunner.class)
public class JettyLocalSourceTest {

    @InjectContainer(name = "local")
    JettyContainer local;

    public static final class ContainerModule extends WelvenexModule {

        protected void configureContainers() {
            Deployable localApp = WarDeployables.named("localapp")
                    .addPackage(HelloServlet.class.getPackage())
                    .withPomDependencies()
                    .build();

            JettyContainer container = JettyContainerBuilder.forDeployable(localApp)
                    .deployContext("/")
                    .build();

            config(Config.defaultConnection());
            // Uses the same name as the field's @InjectContainer annotation.
            bindContainer("local", container);
        }
    }

    @Test
    public void testDeployable() throws InterruptedException {
        // The container turns port 8080 into the address the request goes to.
        String address = local.httpFormat(8080);

        Response response = RestAssured.when().get(address).thenReturn();
        // Both checks run against one saved response, so only one request is sent.
        response.then().statusCode(200);
        response.then().body(Matchers.containsString("Hurray"));
    }

}

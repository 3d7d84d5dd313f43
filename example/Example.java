import io.Ahmed.Gen.Gen;

import java.io.File;

import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;

/**
 * The example: opens the HTML file named on the command line in headless Chromium through Gen,
 * prints its title and the path of a screenshot, and quits. Run from the project's root, where
 * drivers/chromedriver links to Debian's chromedriver (see README.md).
 */
public class Example {

    public static void main(String[] args) {
        Gen.chromeRunSilent();
        Gen.chromeSetProperty("/drivers/chromedriver");
        Gen.setDriver(new ChromeDriver(new ChromeOptions().addArguments("--headless", "--no-sandbox")));
        try {
            Gen.getDriver().get(new File(args[0]).toURI().toString());
            System.out.println(Gen.title());
            System.out.println(Gen.takeScreenShot("screenshots"));
        } finally {
            Gen.getDriver().quit();
        }
    }
}

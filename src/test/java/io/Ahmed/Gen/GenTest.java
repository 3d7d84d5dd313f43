/*
 * Runs TestNG tests that call each static helper of Gen against one local HTML page in Chromium,
 * then check how the page reacted through ids, field values, titles and text. Gen holds one driver
 * that every helper and every test shares. start links chromedriver, points Gen at it and sets a
 * headless driver before any test. open reloads the page before each test, so typing, selections
 * or navigation from one test do not carry into the next. The upload test swaps in a headed driver
 * while it runs and puts the headless one back afterwards.
 */
package io.Ahmed.Gen;

import static io.Ahmed.Gen.Gen.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.openqa.selenium.By;
import org.openqa.selenium.HasCapabilities;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.NoAlertPresentException;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.Select;
import org.openqa.selenium.support.ui.UnexpectedTagNameException;
import org.openqa.selenium.support.ui.WebDriverWait;
import org.testng.Assert;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

/** One test a job of Gen, against src/test/resources/page.html in Debian's Chromium. */
public class GenTest {

    /**
     * The relative path resolves against the working directory, so the tests must run from the
     * project root; navigate appends ?Two to this URI and then expects the title Two.
     */
    private static final String PAGE = new File("src/test/resources/page.html").toURI().toString();

    private static WebDriver startChrome(String... arguments) {
        // Every browser started here gets --no-sandbox; callers add the rest, such as --headless
        // for the shared driver or nothing for the headed upload browser.
        return new ChromeDriver(new ChromeOptions().addArguments("--no-sandbox").addArguments(arguments));
    }

    /** Links Debian's chromedriver into a folder under the working directory; returns the link. */
    private static String linkDriver(String folder) throws IOException {
        // The folder is joined to user.dir by plain concatenation, so it must begin with a slash:
        // "/target/drivers" gives <user.dir>/target/drivers/chromedriver.
        Path link = Paths.get(System.getProperty("user.dir") + folder, "chromedriver");
        Files.createDirectories(link.getParent());
        // A link left by an earlier run would make createSymbolicLink throw
        // FileAlreadyExistsException, so it is removed first.
        Files.deleteIfExists(link);
        // The returned string is the link path, which configure compares with the
        // webdriver.chrome.driver property.
        return Files.createSymbolicLink(link, Paths.get("/usr/bin/chromedriver")).toString();
    }

    private static WebElement el(String id) {
        // Goes through Gen.findBy, so the lookup uses the shared driver and whatever frame it is
        // currently switched into.
        return findBy(By.id(id));
    }

    private static String value(String id) {
        // Used to check what typing, clearing or JavaScript left in a field.
        return getAttribute(el(id), "value");
    }

    @SuppressWarnings("unchecked")
    private static <T> T run(String script) {
        // The caller's target type decides T, e.g. Boolean when the result goes to assertTrue; a
        // script result of another type fails with ClassCastException at the call site.
        return (T) ((JavascriptExecutor) getDriver()).executeScript(script);
    }

    private static void titleIs(String title) {
        // Waits up to five seconds for the exact title and throws TimeoutException if it never
        // matches, for steps where the title may change only after loading.
        new WebDriverWait(getDriver(), Duration.ofSeconds(5)).until(ExpectedConditions.titleIs(title));
    }

    private static List<String> selected(WebElement list) {
        // Returns the visible text of the selected options in option order, so asserts compare
        // against lists such as [Y, Zed].
        return new Select(list).getAllSelectedOptions().stream().map(WebElement::getText).collect(Collectors.toList());
    }

    @BeforeClass
    public void start() throws IOException {
        chromeRunSilent();
        linkDriver("/target/drivers");
        // Receives the same location below the working directory that linkDriver has just created,
        // and both run before the ChromeDriver is constructed.
        chromeSetProperty("/target/drivers/chromedriver");
        setDriver(startChrome("--headless"));
    }

    /**
     * alwaysRun makes TestNG close the browser even after failed tests or configuration methods.
     */
    @AfterClass(alwaysRun = true)
    public void quit() {
        getDriver().quit();
    }

    @BeforeMethod
    public void open() {
        // Reloading before each test resets field values, selections and the history and title
        // changes left by the previous test.
        getDriver().get(PAGE);
    }

    @Test
    public void configure() throws IOException {
        // No internet here: WebDriverManager takes the driver of the set version from its cache.
        String version = ((HasCapabilities) getDriver()).getCapabilities().getBrowserVersion();
        // The link sits in the cache folder for this exact browser version, so chromeDriverSetup
        // can resolve a driver without downloading one.
        String cached = linkDriver("/target/wdm/chromedriver/linux64/" + version);
        System.setProperty("wdm.cachePath", System.getProperty("user.dir") + "/target/wdm");
        System.setProperty("wdm.chromeDriverVersion", version);
        chromeDriverSetup();
        // Passes only if the setup picked the linked file, which shows that the cache path and
        // version properties were applied.
        Assert.assertEquals(System.getProperty("webdriver.chrome.driver"), cached);
        windowMaximize();
        pageLoadTimeout(7);
        // pageLoadTimeout takes seconds: 7 reads back as a Duration of seven seconds.
        Assert.assertEquals(getDriver().manage().timeouts().getPageLoadTimeout(), Duration.ofSeconds(7));
    }

    @Test
    public void readAndAssert() {
        Assert.assertEquals(title(), "Gen page");
        Assert.assertEquals(findBy(By.id("hv")).getText(), "hv");
        // The title is "Gen page", so assertTitle accepts a part of it here, while
        // failingAssertionsThrow shows that "nope" fails.
        assertTitle("Gen");
        assertEqual("a", "a");
        assertNotEqual("a", "b");
        assertTrue(true, "true");
        assertFalse(false, "false");
    }

    @Test
    public void failingAssertionsThrow() {
        // Each Gen assertion is expected to report failure as AssertionError, which TestNG records
        // as a failed test.
        Assert.assertThrows(AssertionError.class, () -> assertTitle("nope"));
        Assert.assertThrows(AssertionError.class, () -> assertEqual("a", "b"));
        Assert.assertThrows(AssertionError.class, () -> assertNotEqual("a", "a"));
        Assert.assertThrows(AssertionError.class, () -> assertTrue(false, "false"));
        Assert.assertThrows(AssertionError.class, () -> assertFalse(true, "true"));
    }

    @Test
    public void screenShot() {
        File shot = new File(takeScreenShot("target/shots"));
        // The returned path must lie in the given folder resolved under user.dir, and the file
        // must be non-empty.
        Assert.assertEquals(shot.getParent(), System.getProperty("user.dir") + "/target/shots");
        Assert.assertTrue(shot.length() > 0);
    }

    @Test
    public void navigate() {
        navigateToNewURL(PAGE + "?Two");
        titleIs("Two");
        navigateBack();
        Assert.assertEquals(title(), "Gen page");
        navigateForward();
        Assert.assertEquals(title(), "Two");
        // The title is changed by script, so seeing Two again after the refresh shows the page
        // really reloaded.
        run("document.title = 'changed'");
        navigateRefresh();
        Assert.assertEquals(title(), "Two");
    }

    @Test
    public void typeAndClick() {
        write(el("t"), "ab");
        // clearWrite replaces the earlier "ab" instead of appending, which gives cd and not abcd.
        clearWrite(el("t"), "cd");
        Assert.assertEquals(value("t"), "cd");
        clear(el("t"));
        Assert.assertEquals(value("t"), "");
        List<WebElement> list = getDriver().findElements(By.className("l"));
        // Index 1 is the second field of class l; after writeList and clearListWrite it holds q
        // while the first stays empty.
        writeList(list, 1, "p");
        clearListWrite(list, 1, "q");
        Assert.assertEquals(getAttribute(list.get(1), "value"), "q");
        Assert.assertEquals(getAttribute(list.get(0), "value"), "");
        click(el("b"));
        clickList(getDriver().findElements(By.tagName("button")), 0);
        // The text 2 expects both clicks to land on b, so b must be the first button on the page.
        Assert.assertEquals(el("b").getText(), "2");
    }

    @Test
    public void mouse() {
        hover(el("hv"));
        Assert.assertEquals(el("hv").getText(), "over");
        hoverAndClick(el("b"));
        Assert.assertEquals(el("b").getText(), "1");
        hoverAndType(el("t"), "ht");
        Assert.assertEquals(value("t"), "ht");
        doubleClick(el("b"));
        Assert.assertEquals(getAttribute(el("b"), "title"), "dbl");
    }

    @Test
    public void dropDowns() {
        // Index 1 selects Bee and value a selects A, so index, value and visible text are three
        // different keys.
        ddlSelectIndex(el("s"), 1);
        Assert.assertEquals(selected(el("s")), List.of("Bee"));
        ddlSelectValue(el("s"), "a");
        Assert.assertEquals(selected(el("s")), List.of("A"));
        ddlSelectText(el("s"), "Bee");
        // Selecting empty text must neither throw nor change the choice, because the assert below
        // still sees Bee.
        ddlSelectText(el("s"), "");
        // a single select has nothing to deselect: it stays as it was
        ddlDeSelectValue(el("s"), "b");
        Assert.assertEquals(selected(el("s")), List.of("Bee"));
        WebElement multi = el("m");
        ddlSelectValue(multi, "z");
        ddlDeSelectValue(multi, "x");
        // The list starts with options already chosen: after adding z and removing x, Y and Zed
        // remain.
        Assert.assertEquals(selected(multi), List.of("Y", "Zed"));
        ddlDeSelectIndex(multi, 1);
        Assert.assertEquals(selected(multi), List.of("Zed"));
        ddlDeSelectText(multi, "Zed");
        Assert.assertEquals(selected(multi), List.of());
        ddlSelectIndex(multi, 0);
        ddlDeselectAll(multi);
        Assert.assertEquals(selected(multi), List.of());
    }

    @Test
    public void elementState() {
        WebElement box = el("c");
        Assert.assertTrue(isUnchecked(box));
        // Each helper is called twice to check that a second call leaves the box as it is instead
        // of toggling it back.
        isSelected(box);
        isSelected(box);
        Assert.assertTrue(isChecked(box));
        isNotSelected(box);
        isNotSelected(box);
        Assert.assertTrue(isUnchecked(box));
        Assert.assertTrue(isEnabled(el("t")) && isDisabled(el("d")));
        Assert.assertFalse(isEnabled(el("d")) || isDisabled(el("t")));
        Assert.assertTrue(isDisplayed(el("t")) && isNotDisplayed(el("h")));
        Assert.assertFalse(isDisplayed(el("h")) || isNotDisplayed(el("t")));
        Assert.assertEquals(getAttribute(box, "type"), "checkbox");
    }

    @Test
    public void keys() {
        pressKeys(el("t"), "abc");
        Assert.assertEquals(value("t"), "abc");
        // One pressDelete call is expected to empty the whole "abc".
        pressDelete(el("t"));
        Assert.assertEquals(value("t"), "");
        pressKeys(el("u"), "k");
        // Enter in field u makes the page set its title to sent: plus the typed text.
        pressEnter(el("u"));
        Assert.assertEquals(title(), "sent:k");
    }

    @Test
    public void waits() {
        WebElement button = el("sw");
        // Clicking sw makes h visible and sw invisible, which the waits below rely on.
        click(button);
        waitToBeVisibleBy(By.id("h"), 5);
        Assert.assertTrue(isDisplayed(el("h")));
        waitToBeInVisibleBy(By.id("sw"), 5);
        waitToBeClickableBy(By.id("b"), 5);
        waitToPresenceBy(By.id("b"), 5);
        waitAllToBeVisible(By.className("l"), 5);
        waitVisibilityOfElement(el("h"), 5);
        waitToBeClickableElement(el("b"), 5);
        textPresenceElement(el("h"), "hidden", 5);
        Assert.assertTrue(waitToBeInvisibleElement(button, 5));
        WaitAllToBeVisibleList(getDriver().findElements(By.className("l")), 5);
        waitAllElementsToBeInvisibleList(List.of(button), 5);
        fluentWait(By.id("h"), 5, 1);
        // Each frame wait also switches into the frame, since in is found afterwards;
        // switchToMainFrame returns so that the next lookup of fr happens in the main document.
        waitFrameToVisibleBy(By.name("fr"), 5);
        Assert.assertEquals(el("in").getText(), "inside");
        switchToMainFrame();
        waitFrameToVisibleWebelement(findBy(By.name("fr")), 5);
        Assert.assertEquals(el("in").getText(), "inside");
        switchToMainFrame();
        waitFrameToVisibleIndex(0, 5);
        Assert.assertEquals(el("in").getText(), "inside");
        switchToMainFrame();
        click(el("al"));
        waitAlert(5);
        popUpAccept();
    }

    @Test
    public void errorPathsThrow() {
        // On the freshly opened page h stays hidden, so a one-second wait runs out.
        Assert.assertThrows(TimeoutException.class, () -> waitToBeVisibleBy(By.id("h"), 1));
        Assert.assertThrows(TimeoutException.class, () -> fluentWait(By.id("none"), 1, 1));
        Assert.assertThrows(NoAlertPresentException.class, Gen::popUpAccept);
        Assert.assertThrows(UnexpectedTagNameException.class, () -> ddlSelectIndex(el("t"), 0));
        // s is a single select, so deselecting everything is refused.
        Assert.assertThrows(UnsupportedOperationException.class, () -> ddlDeselectAll(el("s")));
    }

    @Test
    public void javaScript() {
        javaScriptClick(el("b"));
        Assert.assertEquals(el("b").getText(), "1");
        javascriptType(el("t"), "js");
        Assert.assertEquals(value("t"), "js");
        scrollDown();
        Assert.assertTrue(run("return window.scrollY > 0"));
        scrollTop();
        Assert.assertTrue(run("return window.scrollY == 0"));
        scrollTo(el("end"));
        Assert.assertTrue(run("return window.scrollY > 0"));
    }

    @Test
    public void upload() {
        // A focused text field of a headed window on the X display stands in for the native dialog.
        WebDriver headless = getDriver();
        // Every Gen helper uses the shared driver, so the headed browser replaces it; the finally
        // block quits it and restores the headless driver so that later tests and quit still have
        // a working browser.
        setDriver(startChrome());
        try {
            getDriver().get(PAGE);
            click(el("u"));
            String path = new File("pom.xml").getAbsolutePath();
            uploadFile(path, 100);
            // The title sent:<path> shows that the typed path reached the focused u field.
            titleIs("sent:" + path);
        } finally {
            getDriver().quit();
            setDriver(headless);
        }
    }

    @Test
    public void alerts() {
        click(el("al"));
        Assert.assertEquals(popUpGetText(), "sure?");
        popUpAccept();
        // The page writes the confirm result into the al button: true after accepting, false after
        // refusing.
        Assert.assertEquals(el("al").getText(), "true");
        click(el("al"));
        popUpRefuse();
        Assert.assertEquals(el("al").getText(), "false");
    }

    @Test
    public void framesAndWindows() {
        switchToFrameNO(0);
        Assert.assertEquals(el("in").getText(), "inside");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // noFrameInPage prints its count instead of returning it, so stdout is redirected to a
        // buffer and restored before the assert.
        System.setOut(new PrintStream(printed));
        noFrameInPage();
        System.setOut(out);
        // It runs while inside the first frame, which holds the single nested frame that the next
        // step enters.
        Assert.assertEquals(printed.toString().trim(), "No. of iframes on the page are 1");
        switchToFrameNO(0);
        Assert.assertEquals(findBy(By.tagName("body")).getText(), "deep");
        switchToParentFrame();
        Assert.assertEquals(el("in").getText(), "inside");
        switchToMainFrame();
        switchToFrameName(findBy(By.name("fr")));
        Assert.assertEquals(el("in").getText(), "inside");
        switchToMainFrame();
        // The handle is kept because after closing the new window the driver has to be switched
        // back explicitly, and later tests reuse it.
        String first = getDriver().getWindowHandle();
        click(el("nw"));
        switchToNewWindow();
        titleIs("New");
        getDriver().close();
        getDriver().switchTo().window(first);
    }
}

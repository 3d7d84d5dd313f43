/*
 * Wraps a single Selenium WebDriver, held in a static field, in static helpers for tests. Callers
 * first configure driver binaries through system properties or WebDriverManager, build a driver
 * and pass it to setDriver. Every browser helper then reaches that driver through getDriver. The
 * helpers cover element actions, Select dropdowns, Actions gestures, explicit and fluent waits,
 * JavaScript calls, alerts, frames and windows, TestNG assertions and screenshots. uploadFile
 * works outside the browser, typing into the OS through an AWT Robot and the system clipboard.
 */
package io.Ahmed.Gen;

import io.github.bonigarcia.wdm.WebDriverManager;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.Function;

import org.apache.commons.io.FileUtils;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.Keys;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.FluentWait;
import org.openqa.selenium.support.ui.Select;
import org.openqa.selenium.support.ui.Wait;
import org.openqa.selenium.support.ui.WebDriverWait;
import org.testng.Assert;

public class Gen {

    /**
     * The one driver that all helpers share. It stays null until setDriver runs, so any helper
     * calling getDriver().something before then throws NullPointerException.
     */
    private static WebDriver driver;

    //set Configurations
    public static void chromeRunSilent() {
        // Selenium reads this property when it builds the Chrome driver service, so set it before
        // the driver is created.
        System.setProperty("webdriver.chrome.silentOutput", "true");
    }
    
    public static void edgeRunSilent() {
        System.setProperty("webdriver.edge.silentOutput", "true");
    }
    
    public static void chromeSetProperty(String path) {
        // path is appended to user.dir with no separator, so it must start with one:
        // "/drivers/chromedriver" gives "<user.dir>/drivers/chromedriver".
        System.setProperty("webdriver.chrome.driver" ,System.getProperty("user.dir") + path);
    }
    
    public static void firefoxSetProperty(String path) {
        System.setProperty("webdriver.gecko.driver" ,System.getProperty("user.dir") + path);
    }
    
    public static void edgeSetProperty(String path) {
        System.setProperty("webdriver.edge.driver" ,System.getProperty("user.dir") + path);
    }
    
    public static void chromeDriverSetup() {
        // WebDriverManager resolves a matching chromedriver binary and sets its system property
        // itself, so this replaces chromeSetProperty.
        WebDriverManager.chromedriver().setup();
    }
    
    public static void fireFoxDriverSetup() {
        WebDriverManager.firefoxdriver().setup();
    }
    
    public static void edgeDriverSetup() {
        WebDriverManager.edgedriver().setup();
    }
    
    public static void windowMaximize() {
        getDriver().manage().window().maximize();
    }
    
    public static void pageLoadTimeout(int time) {
        // time is in seconds; a page load longer than this makes navigation throw
        // TimeoutException.
        getDriver().manage().timeouts().pageLoadTimeout(Duration.ofSeconds(time));
    }
    
    //ScreenShot
    public static String takeScreenShot(String path){
        
        // The driver writes the capture to a temporary file, which is then copied under user.dir.
        // For path "shots" at millisecond 1234 the copy goes to "<user.dir>/shots/1234.png".
        final File src = ((TakesScreenshot)getDriver()).getScreenshotAs(OutputType.FILE);
        String location = System.getProperty("user.dir") + "/" + path + "/" + System.currentTimeMillis() + ".png";
        File destination = new File(location);
        try {
            FileUtils.copyFile(src, destination);
        } catch (IOException e) {
            // A failed copy is only printed, so the location is returned whether or not the file
            // exists.
            System.out.println("Capture Failed "+e.getMessage());
        }
        return location;
        
    }
    
    //Get title
    public static String title(){
        return getDriver().getTitle();
    }
    
    //find by element
    public static WebElement findBy(By locator) {
        return getDriver().findElement(locator);
    }
    
    //Assertions
    public static void assertTitle(String text){
        // This is a substring test, not equality, so an empty text always passes.
        Assert.assertTrue(title().contains(text));
    }
    
    public static void assertEqual(String actual, String expected){
        // The arguments go to TestNG's assertEquals(actual, expected) in the same order, which
        // keeps failure messages labelled correctly.
        Assert.assertEquals(actual, expected);
    }
    
    public static void assertNotEqual(String actual, String expected){
        Assert.assertNotEquals(actual, expected);
    }
    
    public static void assertTrue(boolean condition, String message){
        Assert.assertTrue(condition, message);
    }
    
    public static void assertFalse(boolean condition, String message){
        Assert.assertFalse(condition, message);
    }
    
    //Navigation Methods
    public static void navigateBack(){
        getDriver().navigate().back();
    }
    
    public static void navigateForward(){
        getDriver().navigate().forward();
    }
    
    public static void navigateRefresh(){
        getDriver().navigate().refresh();
    }

    //Perform Action on WebElements

    public static void click(WebElement element) {
        element.click();
    }

    public static void clickList(List<WebElement> element, int index) {
        // index is zero-based; an index outside the list throws IndexOutOfBoundsException from
        // List.get.
        element.get(index).click();
    }

    public static void write(WebElement element, String text) {
        element.sendKeys(text);
    }

    public static void writeList(List<WebElement> element,int NumberOfIndex, String text) {
        element.get(NumberOfIndex).sendKeys(text);
    }

    public static void clear(WebElement element) {
        element.clear();
    }

    public static void clearWrite(WebElement element, String text) {
        // Clearing first makes the text replace the field's content instead of being appended to
        // it.
        clear(element);
        write(element, text);
    }
    
    public static void clearListWrite(List<WebElement> element,int NumberOfIndex, String text) {
        element.get(NumberOfIndex).clear();
        element.get(NumberOfIndex).sendKeys(text);
    }

    //Action Builder
    private static Actions newHover() {
        // A fresh Actions per call keeps queued steps from one gesture out of the next.
        return new Actions(getDriver());
    }

    public static void hover(WebElement element) {
        Actions action = newHover();
        action.moveToElement(element).build().perform();
    }

    public static void hoverAndClick(WebElement element) {
        Actions action = newHover();
        // click() with no target clicks at the pointer's current position, which moveToElement has
        // just placed on the element's centre.
        action.moveToElement(element).click().perform();
    }
    
    public static void hoverAndType(WebElement element,String text) {
        Actions action = newHover();
        // sendKeys(element, text) clicks the element to focus it before typing, so the text lands
        // there even if focus was elsewhere.
        action.moveToElement(element).sendKeys(element, text).build().perform();
    }

    public static void doubleClick(WebElement element){
        Actions action = newHover();
        action.doubleClick(element).perform();
    }

    //Drop Down list
    private static Select ddl(WebElement element) {
        return new Select(element);
    }

    public static void ddlSelectIndex(WebElement element, int number) {
        Select drop = ddl(element);
        // number is the zero-based position among the option elements, not a value or label.
        drop.selectByIndex(number);
    }

    public static void ddlDeSelectIndex(WebElement element, int number){
        Select drop = ddl(element);
        // Select throws UnsupportedOperationException when deselecting on a single-select, so this
        // guard turns that case into a no-op.
        if (drop.isMultiple()){
            drop.deselectByIndex(number);
        }
    }

    public static void ddlSelectValue(WebElement element, String value) {
        Select drop = ddl(element);
        drop.selectByValue(value);
    }

    public static void ddlDeSelectValue(WebElement element, String value){
        // The deselect runs only on a multi-select, the one kind Select can deselect. Otherwise the
        // call does nothing.
        Select drop = ddl(element);
        if (drop.isMultiple()){
            drop.deselectByValue(value);
        }
    }

    public static void ddlSelectText(WebElement element, String text){
        // An empty text skips selection, leaving the dropdown as it was. null is not equal to "",
        // so it passes through to selectByVisibleText.
        if(!"".equals(text)){
            Select drop = ddl(element);
            drop.selectByVisibleText(text);
        }
    }

    public static void ddlDeSelectText(WebElement element, String text){
        if(!"".equals(text)){
            Select drop = ddl(element);
            if(drop.isMultiple()){
                drop.deselectByVisibleText(text);
            }
        }
    }
    
    public static void ddlDeselectAll(WebElement element){
        Select drop = ddl(element);
        // No multi-select guard here, so on a single-select Select.deselectAll throws
        // UnsupportedOperationException.
        drop.deselectAll();
    }
    
    
//    Boolean Element State
    
    public static boolean isChecked(WebElement element) {
        return element.isSelected();
    }
    
    public static boolean isUnchecked(WebElement element) {
        return ! isChecked(element);
    }
    
    public static void isSelected(WebElement element){
        // Returns nothing and only clicks an unselected element, so the element ends selected;
        // calling it twice does not toggle it back.
        if (! isChecked(element)){
            element.click();
        }
    }
    
    public static void isNotSelected(WebElement element){
        // Mirror of isSelected: it clicks only when the element is selected, leaving it
        // unselected.
        if (isChecked(element)){
            element.click();
        }
    }
    
    public static boolean isEnabled(WebElement element) {
        return element.isEnabled();
    }
    
    public static boolean isDisabled(WebElement element) {
        return ! isEnabled(element);
    }
    
    public static boolean isDisplayed(WebElement element) {
        return element.isDisplayed();
    }
    
    public static boolean isNotDisplayed(WebElement element) {
        return ! element.isDisplayed();
    }
    
    //Keys
    public static void pressKeys(WebElement element, CharSequence... keys) {
        element.sendKeys(keys);
    }
    
    public static void pressDelete(WebElement element) {
        // In a single sendKeys call Control stays held as a modifier for the rest of the sequence,
        // so "a" selects all and Delete removes the selection.
        pressKeys(element, Keys.CONTROL, "a", Keys.DELETE);
    }
    
    public static void pressEnter(WebElement element) {
        pressKeys(element, Keys.ENTER);
    }
    
    //attribute
    public static String getAttribute(WebElement element, String name) {
       return element.getAttribute(name);
    }
    
    //Wait
    
    private static WebDriverWait explicitWait(int Time) {
        // Time is in seconds. Each call builds a new wait, and any until() that fails within it
        // throws TimeoutException instead of returning.
        return new WebDriverWait(getDriver(), Duration.ofSeconds(Time));
    }
    
    public static void waitToBeVisibleBy(By element, int Time) {
        WebDriverWait wait = explicitWait(Time);
        wait.until(ExpectedConditions
                .visibilityOfElementLocated(element));
    }
    
    public static void waitToBeInVisibleBy(By element, int Time) {
        WebDriverWait wait = explicitWait(Time);
        wait.until(ExpectedConditions
                .invisibilityOfElementLocated(element));
    }
    
    public static void waitToBeClickableBy(By element, int Time) {
        WebDriverWait wait = explicitWait(Time);
        wait.until(ExpectedConditions
                .elementToBeClickable(element));
    }
    
    public static void waitToPresenceBy(By element, int Time) {
        WebDriverWait wait = explicitWait(Time);
        wait.until(ExpectedConditions
                .presenceOfElementLocated(element));
    }
    
    public static void waitFrameToVisibleBy(By element, int Time) {
        WebDriverWait wait = explicitWait(Time);
        // Besides waiting, this switches the driver into the frame. Later calls act inside it
        // until switchToMainFrame or switchToParentFrame.
        wait.until(ExpectedConditions
                .frameToBeAvailableAndSwitchToIt(element));
    }
    
    public static void waitFrameToVisibleWebelement(WebElement frame, int Time) {
        WebDriverWait wait = explicitWait(Time);
        wait.until(ExpectedConditions
                .frameToBeAvailableAndSwitchToIt(frame));
    }
    
    public static void waitFrameToVisibleIndex(int frame, int Time) {
        WebDriverWait wait = explicitWait(Time);
        wait.until(ExpectedConditions
                .frameToBeAvailableAndSwitchToIt(frame));
    }
    
    public static void waitAlert(int Time) {
        WebDriverWait wait = explicitWait(Time);
        // This only waits; it does not switch to the alert. Follow it with popUpAccept,
        // popUpRefuse or popUpGetText.
        wait.until(ExpectedConditions
                .alertIsPresent());
    }
    
    public static void waitAllToBeVisible(By element, int Time) {
        WebDriverWait wait = explicitWait(Time);
        wait.until(ExpectedConditions
                .visibilityOfAllElementsLocatedBy(element));
    }
    
    public static void waitVisibilityOfElement(WebElement element, int Time) {
        WebDriverWait wait = explicitWait(Time);
        wait.until(ExpectedConditions
                .visibilityOf(element));
    }
    
    public static void waitToBeClickableElement(WebElement element, int Time) {
        WebDriverWait wait = explicitWait(Time);
        wait.until(ExpectedConditions
                .elementToBeClickable(element));
    }
    
    public static void textPresenceElement(WebElement element, String text, int Time) {
        WebDriverWait wait = explicitWait(Time);
        wait.until(ExpectedConditions
                .textToBePresentInElement(element, text));
    }
    
    public static Boolean waitToBeInvisibleElement(WebElement element, int Time) {
        WebDriverWait wait = explicitWait(Time);
        // Returns true once the element is hidden or gone; on timeout it throws rather than
        // returning false.
        return wait.until(ExpectedConditions
                .invisibilityOf(element));
    }
    
    public static void WaitAllToBeVisibleList(List<WebElement> element, int Time) {
        WebDriverWait wait = explicitWait(Time);
        wait.until(ExpectedConditions
                .visibilityOfAllElements(element));
    }
    
    public static void waitAllElementsToBeInvisibleList(List<WebElement> element, int Time) {
        WebDriverWait wait = explicitWait(Time);
        wait.until(ExpectedConditions
                .invisibilityOfAllElements(element));
    }
    
    //FluentWait
    public static void fluentWait(By locator, int timeout, int polling) {
        // NoSuchElementException from findBy is ignored, so the lookup is retried. With timeout 10
        // and polling 2 it tries about every 2 seconds until 10 have passed, then throws
        // TimeoutException.
        Wait<WebDriver> wait = new FluentWait<WebDriver>(getDriver())
                .withTimeout(Duration.ofSeconds(timeout))
                .pollingEvery(Duration.ofSeconds(polling))
                .ignoring(NoSuchElementException.class);
        // The wait ends as soon as apply returns a non-null element. The element found is
        // discarded, so this only blocks until the locator matches.
        wait.until(new Function<WebDriver, WebElement>() {
            @Override
            public WebElement apply(WebDriver webDriver) {
                return findBy(locator);
            }
        });
    }
    
    //javascriptExecutor 
    private static JavascriptExecutor javasc() {
        return (JavascriptExecutor) getDriver();
    }
    
    //javascript Click
    public static void javaScriptClick(WebElement element) {
        // A script click runs the DOM click handler directly, skipping the visibility and overlap
        // checks that WebElement.click performs.
        javasc().executeScript("arguments[0].click();", element);
    }
    
    //javascript type
    public static void javascriptType(WebElement element, String Data) {
        // This sets the value property only, so no key, input or change events fire, unlike write.
        javasc().executeScript("arguments[0].value=arguments[1];",
                element, Data);
    }
    
    //javaScript scroll on web Element
    public static void scrollTo(WebElement element) {
        javasc().executeScript(
                "arguments[0].scrollIntoView(true);", element);
    }
      
    //javaScript to scroll vertical
    public static void scrollTop() {
        javasc().executeScript(
                "window.scrollTo(0, 0)");
    }
    
    public static void scrollDown() {
        javasc().executeScript(
                "window.scrollTo(0, document.body.scrollHeight)");
    }

    // navigate to new url using JavaScript
    public static void navigateToNewURL(String url) {
        // Assigning window.location makes the browser load the url, as if it had been typed in.
        javasc().executeScript("window.location = arguments[0];", url);
    }
    
    //Files
    // pastes the path into the native file dialog and confirms it
    public static void uploadFile(String path, int time){
        // The Robot types into whichever OS window has focus, so the native file dialog must
        // already be open and focused, and a desktop session is needed.
        try {
            Robot robot = new Robot();
            // time is the delay in milliseconds that the Robot waits after each generated event.
            robot.setAutoDelay(time);
            StringSelection stringSelection = new StringSelection(path);
            // The path goes onto the system clipboard, replacing what was there, so that Ctrl+V
            // can paste it into the dialog.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);

            robot.setAutoDelay(time);
            // Keys are pressed Control then V and released in reverse, which the OS sees as one
            // Ctrl+V chord.
            robot.keyPress(KeyEvent.VK_CONTROL);
            robot.keyPress(KeyEvent.VK_V);
            robot.keyRelease(KeyEvent.VK_V);
            robot.keyRelease(KeyEvent.VK_CONTROL);

            robot.setAutoDelay(time);
            // Enter confirms the dialog with the pasted path.
            robot.keyPress(KeyEvent.VK_ENTER);
            robot.keyRelease(KeyEvent.VK_ENTER);
        } catch (AWTException e) {
            // If the Robot cannot be created, the error is only printed and nothing is pasted.
            e.printStackTrace();
        }
    }
    
    //handel alert
    public static void popUpAccept() {
        // Throws NoAlertPresentException when no alert is open; waitAlert can be called first.
        getDriver().switchTo().alert().accept();
    }
    
    public static void popUpRefuse() {
        getDriver().switchTo().alert().dismiss();
    }
    
    public static String popUpGetText() {
        return getDriver().switchTo().alert().getText();
    }
    
    //frame swapping
    public static void switchToMainFrame() {
        getDriver().switchTo().defaultContent();
    }
    
    public static void switchToParentFrame() {
        getDriver().switchTo().parentFrame();
    }
    
    public static void switchToFrameName(WebElement frame) {
        // The frame is given as a located WebElement, not by name.
        getDriver().switchTo().frame(frame);
    }
    
    public static void switchToFrameNO(int frame) {
        getDriver().switchTo().frame(frame);
    }
    
    
    public static void noFrameInPage() {
        // window.length counts the frames and iframes of the current document. The script returns
        // a number object, which is parsed through its string form and only printed.
        int noOfFrames = Integer.parseInt(javasc().executeScript("return window.length").toString());
        System.out.println("No. of iframes on the page are " + noOfFrames);
    }
    
    public static void switchToNewWindow() {
        // Each handle is switched to in turn, so the driver ends on whichever handle the set
        // yields last. Nothing checks that this is a newly opened window.
        for(String winHandle : getDriver().getWindowHandles()){
            getDriver().switchTo().window(winHandle);
        }
    }
    
    public static WebDriver getDriver() {
        return driver;
    }
    
    public static void setDriver(WebDriver driver) {
        // The driver is stored in a static field, so this replaces it for all later helper calls
        // in the JVM.
        Gen.driver = driver;
    }

}

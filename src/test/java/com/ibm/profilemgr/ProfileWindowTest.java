/*
 * Drives the SWT profile window and DeviceProfiler.main on a real Display, then finds windows by
 * title and reads their TableTree back. In that tree the top-level items are components, their
 * children are properties, and each property has two children, its value and its type. Each test
 * opens its own Shell on the default Display, and the @After step disposes the current Display so
 * no window carries into the next test. The main test must act from inside main's event loop, so a
 * daemon thread posts a check through asyncExec that records the open titles and closes the main
 * window, letting main return.
 */
package com.ibm.profilemgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableTree;
import org.eclipse.swt.custom.TableTreeItem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/** The profile window and the program, on a real Display (under Xvfb) and the profiles in stubs/uaprof. */
public class ProfileWindowTest {

    @BeforeClass
    public static void needsTableTree() {
        // Assume reports the whole class as skipped, not failed, on that architecture.
        Assume.assumeFalse("SWT 3.110.0, the last SWT with TableTree, has no aarch64 build",
            System.getProperty("os.arch").equals("aarch64"));
    }

    @After
    public void disposeDisplay() {
        // getCurrent is null when this thread never made a Display; disposing the Display also
        // disposes every shell a test left open.
        if (Display.getCurrent() != null) {
            Display.getCurrent().dispose();
        }
    }

    /**
     * Gives the first shell on this thread's Display whose title matches exactly, or null, so the
     * calling thread must own a Display.
     */
    private static Shell findShell(String title) {
        Shell[] shells = Display.getCurrent().getShells();
        for (int i = 0; i < shells.length; i++) {
            if (shells[i].getText().equals(title)) {
                return shells[i];
            }
        }
        return null;
    }

    /**
     * Matches only an item's first-column text and searches one level, not descendants.
     */
    private static TableTreeItem findItem(TableTreeItem[] items, String text) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].getText().equals(text)) {
                return items[i];
            }
        }
        return null;
    }

    /**
     * viewProfile must report true and open a shell titled "MSIE Profile"; the TableTree is taken
     * as that shell's first child.
     */
    private static TableTree viewMsie() throws Exception {
        Shell shell = new Shell(Display.getDefault());
        assertTrue(new DeviceProfiler(DeviceProfiler.getTestMap())
            .viewProfile(shell, "Microsoft Internet Explorer", Locale.ENGLISH));
        Shell window = findShell("MSIE Profile");
        assertNotNull(window);
        return (TableTree) window.getChildren()[0];
    }

    /**
     * A property row must have exactly two children, the value at index 0 and the type at index 1.
     */
    private static void assertProperty(TableTreeItem component, String name, String value, String type) {
        TableTreeItem property = findItem(component.getItems(), name);
        assertNotNull(name, property);
        assertEquals(2, property.getItemCount());
        assertEquals(value, property.getItems()[0].getText());
        assertEquals(type, property.getItems()[1].getText());
    }

    @Test
    public void viewProfileShowsComponentsPropertiesValuesAndTypes() throws Exception {
        TableTreeItem[] components = viewMsie().getItems();
        assertEquals(2, components.length);
        assertEquals("HardwarePlatform", components[0].getText());
        assertEquals("BrowserUA", components[1].getText());
        assertEquals(3, components[0].getItemCount());
        assertProperty(components[0], "Vendor", "Microsoft", "Literal");
        assertEquals(3, components[1].getItemCount());
        assertProperty(components[1], "BrowserVersion", "6.0", "Literal");
    }

    @Test
    public void missingProfileOpensNoWindow() throws Exception {
        Shell shell = new Shell(Display.getDefault());
        // An unknown description makes viewProfile return false, and a ProfileViewer given a null
        // profile must open nothing, so the test's own shell stays the only one.
        assertFalse(new DeviceProfiler().viewProfile(shell, "No such device", Locale.ENGLISH));
        new ProfileViewer(shell, null, Locale.ENGLISH);
        assertEquals(1, Display.getCurrent().getShells().length);
    }

    @Test
    public void selectingRowsClearsTheSelection() throws Exception {
        TableTree tree = viewMsie();
        tree.setSelection(new TableTreeItem[] {tree.getItems()[1]});
        assertEquals(1, tree.getSelectionCount());
        // setSelection sends no event, so the Selection listener is fired by hand with an empty
        // Event; the viewer is expected to clear the selection whenever it gets one.
        tree.notifyListeners(SWT.Selection, new Event());
        assertEquals(0, tree.getSelectionCount());
    }

    @Test
    public void mainShowsBothWindowsUntilTheMainWindowCloses() throws Exception {
        // main runs on this thread, so its Display is found through this Thread object.
        final Thread program = Thread.currentThread();
        // Written only by check, which runs on this same thread inside main's loop, so the list
        // needs no locking.
        final List titles = new ArrayList();
        // runs inside main's event loop, once both windows are open
        final Runnable check = new Runnable() {
            public void run() {
                Shell[] shells = Display.getCurrent().getShells();
                for (int i = 0; i < shells.length; i++) {
                    titles.add(shells[i].getText());
                }
                // Closing the "test profile" window lets main leave its event loop and return;
                // without it the test would never finish.
                findShell("test profile").close();
            }
        };
        Thread closer = new Thread() {
            public void run() {
                // until main's Display exists and is fully built, findDisplay or asyncExec meets a null
                while (true) {
                    try {
                        // asyncExec queues check to run on the Display's own thread, which is this
                        // test thread once main reaches its loop.
                        Display.findDisplay(program).asyncExec(check);
                        return;
                    } catch (NullPointerException e) {
                        Thread.yield();
                    }
                }
            }
        };
        // A daemon, so a closer still waiting for a Display cannot keep the JVM alive if main
        // fails before making one.
        closer.setDaemon(true);
        closer.start();
        DeviceProfiler.main(new String[0]);
        // The recorded titles are the failure message, showing which windows were open.
        assertTrue(titles.toString(), titles.contains("test profile"));
        assertTrue(titles.toString(), titles.contains("MSIE Profile"));
    }
}

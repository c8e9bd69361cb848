/*
 * Displays a profile's components and properties as a three-level tree: component, property name,
 * then the property's value and type strings. The constructor stores the profile and, only when it
 * is non-null, calls createControls. That method opens a separate shell holding the tree rather
 * than placing the tree inside this composite, and fillTree then populates it from the profile.
 * Selecting rows scrolls them into view and clears the selection, and focus on this composite
 * redraws the tree.
 */
package com.ibm.profilemgr;

import com.ibm.pvctools.ucp.Component;
import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Property;

import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableTree;
import org.eclipse.swt.custom.TableTreeItem;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ProfileViewer extends Composite {
    private String _profileName = null;
    TableTree _profileTree;
    private Composite _parent;
    private Profile _profileObject = null;
    private Locale _supportedLocale;
    private static ResourceBundle _tags = null;

    /**
     * constructor
     */
    public ProfileViewer(Composite parent, Profile prof, Locale locale) {
        super(parent, SWT.BORDER);
        // The name is read only when a profile is given; a null profile leaves the composite empty
        // after the early return below.
        _profileName = prof != null ? prof.getName() : null;
        _parent = parent;
        _supportedLocale = locale;
        _profileObject = prof;

        if (_profileObject == null) {
            System.err.println("invalid profile");
            return;
        }

        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        setLayout(layout);
        // The layout is set on this composite, but createControls puts the tree in a new shell,
        // not here.
        createControls(this);
    }

    /**
     * create a TableTree and add it to shell
     */
    protected void createControls(Composite parent) {

        // Create the shell.
        Display display = Display.getDefault();
        // Created on the default display with no parent shell, so this window is separate from the
        // composite passed in.
        final Shell shell =
            new Shell(
                display,
                SWT.SHELL_TRIM
                    | SWT.BORDER
                    | SWT.PRIMARY_MODAL);

        // Dialog name
        shell.setText(_profileName + " Profile");

        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        shell.setLayout(layout);
        // Fixed starting size of 400 by 320 pixels.
        shell.setSize(400, 320);
        // Tree control to display the content of the selected profile

        _profileTree = new TableTree(shell,
            SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);

        // fill the shell in both directions
        GridData data = new GridData(GridData.FILL_BOTH);
        _profileTree.setLayoutData(data);
        _profileTree.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                handleSelected();
            }
        });

        // Must run after _profileTree is assigned, since fillTree adds items to it.
        fillTree();

        parent.addDisposeListener(getDisposeListener());

        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent event) {
                _profileTree.redraw();
            }
        });

        shell.open();
    }
    /**
     * Walks components in iterator order, adding one top-level row each, and under it a row per
     * property with two child rows for its value and type strings.
     */
    protected void fillTree() {
        Component comp = null;
        Iterator iter = _profileObject.getComponents().iterator();

        while (iter.hasNext()) {
            comp = (Component) iter.next();
            TableTreeItem comNode = new TableTreeItem(_profileTree, SWT.NONE);
            comNode.setText(comp.getName());

            Iterator propIter = comp.getProperties().iterator();
            while (propIter.hasNext()) {
                Property prop = (Property) propIter.next();
                TableTreeItem propNode =
                    new TableTreeItem(comNode, SWT.NONE, 0);
                propNode.setText(0, prop.getName());

                TableTreeItem subNode = new TableTreeItem(propNode, SWT.NONE, 0);
                subNode.setText(0, prop.getTypeString());

                // The value row is also inserted at index 0, so it sits above the type row added
                // just before it.
                subNode = new TableTreeItem(propNode, SWT.NONE, 0);
                subNode.setText(0, prop.getValueString());
            }
        }
    }
    private DisposeListener getDisposeListener() {
        return new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
            }
        };
    }
    /**
     * Scrolls the selected TableTreeItems into view, then clears the selection
     */
    final void handleSelected() {
        // The selection is copied before deselectAll runs, so the loop still sees every selected
        // item.
        TableTreeItem[] selection = _profileTree.getSelection();

        // Redraw is suspended while scrolling and clearing, then turned back on, so the tree
        // repaints once rather than per item.
        _profileTree.setRedraw(false);
        for (int i = 0, length = selection.length; i < length; i++) {
            _profileTree.showItem(selection[i]);
        }
        _profileTree.deselectAll();
        _profileTree.setRedraw(true);
    }

    public void dispose() {
    }
    void shellResized() {
    }
}

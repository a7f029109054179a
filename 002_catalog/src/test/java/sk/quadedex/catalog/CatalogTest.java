/*
 * Drives the catalog window end to end through AssertJ Swing, and checks the record table model,
 * search, export, the IMDB readers and the folder tree editors directly. GUI tests call start
 * first, which makes a fresh robot and main frame. The menu and choose helpers queue clicks and
 * file choices on the event thread and then wait for it to go idle. readItem builds on both to
 * walk the read dialog's folder tree down to a temporary folder. Tests that need data make their
 * own folder through folder(), and tearDown releases the robot only when start ran.
 */
package sk.quadedex.catalog;

import static org.junit.Assert.*;

import java.io.File;
import java.net.BindException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Collections;
import java.util.TreeMap;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

import org.assertj.swing.core.BasicComponentFinder;
import org.assertj.swing.core.BasicRobot;
import org.assertj.swing.core.Robot;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import sk.quadedex.catalog.filetreepanel.CheckIconData;
import sk.quadedex.catalog.filetreepanel.FileTreeCellEditor;
import sk.quadedex.catalog.filetreepanel.FileTreeNode;
import sk.quadedex.catalog.filetreepanel.FileTreePanel;
import sk.quadedex.catalog.object.CTCatalog;
import sk.quadedex.catalog.object.CTItem;
import sk.quadedex.catalog.table.CTRecordTM;
import sk.quadedex.catalog.tree.FileNode;
import sk.quadedex.catalog.tree.IconCheckCellEditor;
import sk.quadedex.catalog.tree.IconData;

import com.sun.net.httpserver.HttpServer;

/** The catalog window, its dialogs and the IMDB readers, driven through the catalog's own classes. */
public class CatalogTest
{
	/**
	 * Set only by start; tests that never open the main window leave it null, which is why
	 * tearDown checks it.
	 */
	private Robot robot;
	private FrameFixture window;

	@After
	public void tearDown()
	{
		if (this.robot != null)
			this.robot.cleanUp();
	}

	/**
	 * Makes a temporary folder under /tmp holding a sub-folder, a 100-byte film.avi and a 20-byte
	 * sub/song.mp3, so the file sizes add up to 120 bytes; readItem splits this path on '/', so it
	 * relies on Unix-style paths.
	 */
	private static File folder() throws Exception
	{
		File dir = Files.createTempDirectory(new File("/tmp").toPath(), "ctdata").toFile();
		new File(dir, "sub").mkdir();
		Files.write(new File(dir, "film.avi").toPath(), new byte[100]);
		Files.write(new File(dir, "sub/song.mp3").toPath(), new byte[20]);
		return dir;
	}

	private CTMain start()
	{
		// A new AWT hierarchy means the robot sees only windows made from here on, so frames left
		// by earlier tests are not matched.
		this.robot = BasicRobot.robotWithNewAwtHierarchy();
		// The frame is built on the event dispatch thread, as Swing requires.
		CTMain main = GuiActionRunner.execute(() -> new CTMain());
		this.window = new FrameFixture(this.robot, main);
		this.window.show();
		return main;
	}

	private void menu(String... path)
	{
		javax.swing.JMenuItem item = this.window.menuItemWithPath(path).target();
		// The click is queued rather than run through GuiActionRunner, because an action that
		// opens a modal dialog would block until the dialog closed; waitForIdle then lets the
		// action and any window it opens settle.
		javax.swing.SwingUtilities.invokeLater(item::doClick);
		this.robot.waitForIdle();
	}

	private void choose(File file)
	{
		javax.swing.JFileChooser chooser = this.window.fileChooser().target();
		// Setting the file and approving it on the event thread replaces typing a name and
		// pressing the chooser's button.
		GuiActionRunner.execute(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		this.robot.waitForIdle();
	}

	private DialogFixture readItem(File dir) throws Exception
	{
		menu("Data", "Read item");
		DialogFixture dialog = this.window.dialog();
		JTree tree = dialog.tree().target();
		// For /tmp/ctdataX the split gives an empty first name, which is replaced by '/' so the
		// walk looks for the root folder node first, then tmp, then ctdataX.
		List<String> names = new ArrayList<>(Arrays.asList(dir.getPath().split("/")));
		names.set(0, "/");
		TreePath path = new TreePath(tree.getModel().getRoot());
		for (String name : names)
		{
			TreePath parent = path;
			// Each folder is expanded before its child is looked up; the child appears only once
			// the panel has loaded the folder, so the loop polls up to 50 times, 100 ms apart,
			// about five seconds per level.
			GuiActionRunner.execute(() -> tree.expandPath(parent));
			for (int i = 0; i < 50 && (path = child(tree, parent, name)) == null; i++)
				Thread.sleep(100);
		}
		TreePath found = path;
		GuiActionRunner.execute(() -> tree.setSelectionPath(found));
		// The dialog is returned so a caller can check a message pane that the read shows.
		dialog.button(JButtonMatcher.withText("Read")).click();
		return dialog;
	}

	/** The child once the tree shows it, that is once the panel has reloaded the expanded folder. */
	private static TreePath child(JTree tree, TreePath parent, String name)
	{
		return GuiActionRunner.execute(() -> {
			Object node = parent.getLastPathComponent();
			for (int k = 0; k < tree.getModel().getChildCount(node); k++)
				if (tree.getModel().getChild(node, k).toString().equals(name))
				{
					TreePath path = parent.pathByAddingChild(tree.getModel().getChild(node, k));
					// A node already in the model but not yet shown has row -1, so it counts as
					// not found and the caller keeps polling.
					return tree.getRowForPath(path) < 0 ? null : path;
				}
			return null;
		});
	}

	@Test
	public void readItemSaveAndOpenTheCatalog() throws Exception
	{
		File dir = folder();
		File file = new File(dir.getParentFile(), dir.getName() + ".ctg");
		CTMain main = start();
		menu("Menu", "New");
		readItem(dir);
		// After the read, the test expects an asterisk in the title and four records in the one
		// item read from the data folder.
		this.window.requireTitle("Catalog *");
		this.window.tree().selectRow(1);
		assertEquals(4, main.getCatalog().getItems().get(0).getRecords().size());
		menu("Menu", "Save as...");
		choose(file);
		// Saving is expected to replace the asterisk title with the version and the file name.
		this.window.requireTitle("Catalog 1.0 - " + file.getName());
		menu("Menu", "New");
		// New must drop every item, so the label read back after Open proves the item came from
		// the saved file.
		assertTrue(main.getCatalog().getItems().isEmpty());
		menu("Menu", "Open...");
		choose(file);
		assertEquals(dir.getName(), main.getCatalog().getItems().get(0).getLabel());
		this.window.requireTitle("Catalog 1.0 - " + file.getName());
		menu("Menu", "Open...");
		// Opening a file that does not exist must give an error pane naming it.
		choose(new File(dir, "missing.ctg"));
		this.window.optionPane().requireErrorMessage().requireMessage(".*missing.ctg.*").okButton().click();
	}

	@Test
	public void theTrialStopsAtThirtyItems() throws Exception
	{
		File dir = folder();
		CTMain main = start();
		GuiActionRunner.execute(() -> {
			// The catalog is filled to the trial limit directly, so the item read through the
			// dialog is the first one over it; the count must stay at the limit afterwards.
			for (int i = 0; i < CTMain.MAX_TRIAL_RECORDS; i++)
				main.getCatalog().addItem(new CTItem("item" + i, null));
		});
		DialogFixture dialog = readItem(dir);
		dialog.optionPane().requireErrorMessage().requireMessage(".*trial version.*").okButton().click();
		assertEquals(CTMain.MAX_TRIAL_RECORDS, main.getCatalog().getItems().size());
	}

	@Test
	public void visibleModeHidesWhatTheFlagsHide() throws Exception
	{
		// Built without the GUI; the model is expected to hold the item's four records and their
		// total size, 100 + 20 = 120 bytes.
		CTItem item = new CTItem(folder(), Collections.<File> emptyList(), "disc");
		CTRecordTM model = new CTRecordTM(null);
		model.fillTable(item.getRecords());
		assertEquals(4, model.getCount());
		assertEquals(Long.valueOf(120), model.getAllSize());
		// Hiding the sub-files of /sub and the film.avi record leaves two of the four rows
		// visible; setVisibleAll(true) brings back all four, and getAllCount counts all four.
		item.getRecords().stream().filter(r -> r.getPath().equals("/sub")).findFirst().get().setShowSubfiles(false);
		item.getRecords().stream().filter(r -> "film.avi".equals(r.getFilename())).findFirst().get().setShowRecord(false);
		model.fillTable(item.getRecords());
		assertEquals(2, model.getCount());
		model.setVisibleAll(true);
		assertEquals(4, model.getCount());
		assertEquals(4, model.getAllCount());
	}

	@Test
	public void searchAndExportCoverEveryItem() throws Exception
	{
		CTCatalog catalog = new CTCatalog();
		catalog.addItem(new CTItem(folder(), Collections.<File> emptyList(), "one"));
		catalog.addItem(new CTItem(folder(), Arrays.asList(new File("none")), "two"));
		// The search is expected to ignore case: SONG matches song.mp3 once in each of the two
		// items.
		assertEquals(2, CTSearch.search(catalog.getItems(), "SONG").size());
		File out = File.createTempFile("export", ".txt");
		// Export returns the eight records written, two items of four each; the file is expected
		// to hold one line more than that.
		assertEquals(8, CTExport.export(catalog.getItems(), out));
		assertEquals(9, Files.readAllLines(out.toPath()).size());
	}

	@Test
	public void imdbReadersListTheStandInTitles() throws Exception
	{
		HttpServer server;
		try
		{
			// Port 80 may be taken or need privileges; a BindException skips the test through
			// Assume instead of failing it.
			server = localweb.LocalWebServer.start(80, new File("../samples/imdb"));
		}
		catch (BindException exc)
		{
			Assume.assumeNoException("port 80 is not free here", exc);
			return;
		}
		try
		{
			// Both readers must find the same two titles in the sample pages served from
			// ../samples/imdb, each keyed by a numbered label and mapped to its title page.
			TreeMap<String, String> links = new sk.quadedex.catalog.reader.IMDBReader("text/html", "false", "", "")
					.getLinks("Lion King");
			assertEquals("{001. The Lion King=http://www.imdb.com/title/tt0110357/, "
					+ "002. The Lion King II: Simba's Pride=http://www.imdb.com/title/tt0120131/}", links.toString());
			assertEquals(links, new sk.quadedex.catalog.test.IMDBReader("false", "", "").getLinks("Lion King"));
		}
		finally
		{
			server.stop(0);
		}
		// With the server stopped, both readers are expected to give an empty map rather than
		// throw.
		assertTrue(new sk.quadedex.catalog.reader.IMDBReader("text/html", "false", "", "").getLinks("Lion King").isEmpty());
		assertTrue(new sk.quadedex.catalog.test.IMDBReader("false", "", "").getLinks("Lion King").isEmpty());
	}

	@Test
	public void folderTreesForgetAClearedSelectionAndKeepOneCheckListener() throws Exception
	{
		// Row 1 of a new panel's tree must give a selected file, and clearing the tree's selection
		// must clear the panel's selected file too.
		FileTreePanel panel = GuiActionRunner.execute(() -> new FileTreePanel());
		JTree tree = BasicComponentFinder.finderWithCurrentAwtHierarchy().findByType(panel, JTree.class, false);
		GuiActionRunner.execute(() -> tree.setSelectionRow(1));
		assertNotNull(panel.getSelectedFile());
		GuiActionRunner.execute(() -> tree.clearSelection());
		assertNull(panel.getSelectedFile());

		keepsOneCheckListener(new IconCheckCellEditor(new JTree()), new IconData(null, new FileNode(new File("/"), false)));
		keepsOneCheckListener(new FileTreeCellEditor(new JTree()),
			new CheckIconData(null, new FileTreeNode(new File("/"), false)));
	}

	/**
	 * Asking the editor twice for the component of the same folder node must return a check box
	 * with the same number of item listeners, so repeated editing does not pile up listeners.
	 */
	private static void keepsOneCheckListener(TreeCellEditor editor, Object folder)
	{
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(folder);
		JCheckBox box = (JCheckBox) editor.getTreeCellEditorComponent(null, node, true, false, true, 0);
		int listeners = box.getItemListeners().length;
		editor.getTreeCellEditorComponent(null, node, true, false, true, 0);
		assertEquals(listeners, box.getItemListeners().length);
	}
}

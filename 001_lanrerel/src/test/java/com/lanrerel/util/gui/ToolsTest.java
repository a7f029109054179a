/*
 * Drives JTextFileEditor and JdbcInfoFrame directly through their fields and methods, using
 * temporary files and in-memory H2 databases.
 */
package com.lanrerel.util.gui;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.DriverManager;

import org.assertj.swing.edt.GuiActionRunner;
import org.junit.Test;

/** The text editor and the JDBC info window, driven as their menus do. */
public class ToolsTest
{
	@Test
	public void editorMarksReplacesAndUndoesTyping() throws Exception
	{
		File f = File.createTempFile("editor", ".txt");
		Files.write(f.toPath(), "hello".getBytes());
		JTextFileEditor editor = new JTextFileEditor(f);
		// Undo with nothing typed must leave the loaded text unchanged and the editor not dirty.
		editor.undo();
		assertEquals("hello", editor.textArea.getText());
		assertFalse(editor.dirty);
		editor.editDialog.find.setText("hello");
		editor.editDialog.replace.setText("bye");
		editor.editDialog.replaceAll();
		assertTrue(editor.dirty);
		editor.textArea.getDocument().insertString(3, "!", null);
		// The insertion makes "bye!", and a single undo must take back only that, leaving "bye".
		editor.undo();
		assertEquals("bye", editor.textArea.getText());
		editor.dispose();
	}

	@Test
	public void editorKeepsItsFileWhenAnOpenFailsAndGrowsWithItsText() throws Exception
	{
		File f = File.createTempFile("editor", ".txt");
		Files.write(f.toPath(), "hello\n".repeat(200).getBytes());
		JTextFileEditor editor = GuiActionRunner.execute(() -> new JTextFileEditor(f));
		// 200 lines of text must make the area taller than 150 pixels.
		assertTrue(GuiActionRunner.execute(() -> editor.textArea.getPreferredSize().height) > 150);
		try
		{
			// Opening a directory must fail with IOException and leave the current file unchanged.
			editor.open(f.getParentFile());
			fail();
		}
		catch(java.io.IOException expected)
		{
		}
		assertEquals(f.getPath(), editor.currentFile.getPath());
		editor.dispose();
	}

	@Test
	public void newConnectionReplacesTheShownDatabase() throws Exception
	{
		JdbcInfoFrame frame = new JdbcInfoFrame(DriverManager.getConnection("jdbc:h2:mem:first"));
		frame.connection = DriverManager.getConnection("jdbc:h2:mem:second");
		frame.drawAll();
		// Redrawing after the connection changes must replace the content, not add a second
		// component.
		assertEquals(1, frame.getContentPane().getComponentCount());
		frame.dispose();
	}
}

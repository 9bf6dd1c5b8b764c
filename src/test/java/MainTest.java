/*
 * Checks the main window's File commands and the round trip of a game file. Ui.newGame starts the
 * window, Ui.menu clicks File items, and games are saved to and loaded from temporary files.
 * tearDown disposes the window after each test.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JInternalFrame;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;

/**
 * The main window, a new game, open, save and close.
 */
public class MainTest {

    @Rule public TestRule edt = Ui.ON_EDT;
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @After public void tearDown() { Ui.closeAll(); }

    @Test public void fileNewShowsTheSkeletonGame() {
        Ui.newGame();
        // A second New replaces the first game, so the desktop holds a single frame.
        Ui.menu("New");
        JInternalFrame[] frames = Ui.main.desktop.getAllFrames();
        assertEquals("one game at a time", 1, frames.length);
        GameEditor game = (GameEditor)frames[0];
        assertEquals("Treasure Room [treasure room]", Ui.row(Ui.list(game, Ui.ROOMS), 1));
        assertEquals("player [player]", Ui.row(Ui.list(game, Ui.MONSTERS), 1));
    }

    @Test public void savedGameOpensAgain() throws Exception {
        GameEditor game = Ui.newGame();
        // A non-ASCII title checks that the saved bytes are read back in the encoding the file
        // declares.
        Ui.nth(game, JTextField.class, 0).setText("Caf\u00e9");
        Ui.nth(Ui.open(game, Ui.list(game, Ui.ROOMS), 0), JTextField.class, 0).setText("Hall");
        File f = tmp.newFile("game.xml");
        game.saveGame(f);
        assertTrue("indented", new String(Files.readAllBytes(f.toPath())).contains("\n   <room"));

        GameEditor again = new GameEditor(Ui.main.desktop);
        again.loadGame(f);
        assertEquals("written as the declared UTF-8", "Caf\u00e9", Ui.nth(again, JTextField.class, 0).getText());
        // Hall follows the skeleton's room in row 1, so it appears in row 2.
        assertEquals("Hall", Ui.row(Ui.list(again, Ui.ROOMS), 2));
    }

    @Test public void loadingRules() throws Exception {
        GameEditor game = Ui.newGame();
        File bad = write("<game><room");
        try {
            game.loadGame(bad);
            fail();
        } catch (IOException e) {
            // Malformed XML surfaces as an IOException whose message starts with JDOM error:.
            assertTrue(e.getMessage(), e.getMessage().startsWith("JDOM error:"));
        }
        game.loadGame(write("<game><maxscore>7</maxscore></game>"));
        assertEquals(7, Ui.nth(game, JSpinner.class, 0).getValue());
        game.loadGame(write("<game/>"));
        // Loading replaces the whole game, so a file without maxscore resets the spinner to 100.
        assertEquals("no maxscore", 100, Ui.nth(game, JSpinner.class, 0).getValue());
    }

    @Test public void closeClosesTheGameAndEveryWindow() {
        GameEditor game = Ui.newGame();
        Ui.open(game, Ui.list(game, Ui.ROOMS), 1);
        CountdownEditor countdown = (CountdownEditor)Ui.open(game, Ui.list(game, Ui.COUNTDOWNS), 0);
        Ui.click(Ui.list(countdown, 0), 0);
        // Apart from the game itself, the frames are the room, countdown and trigger editors; the
        // trigger comes from row 0 of the countdown's first list.
        assertEquals(3, Ui.main.desktop.getAllFrames().length - 1);
        Ui.menu("Close");
        assertEquals(0, Ui.main.desktop.getAllFrames().length);
        // Close empties both the desktop and the game's editor list.
        assertTrue(game.editors.isEmpty());
    }

    private File write(String xml) throws IOException {
        File f = tmp.newFile();
        FileWriter w = new FileWriter(f);
        w.write(xml);
        w.close();
        return f;
    }
}

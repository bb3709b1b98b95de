/*
 * Runs the plugin end to end on the stub server: each run writes a fake version reply, feeds a
 * console script on standard input, and matches the captured standard output against a regex.
 */
package de.braritec.adblock.core;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Bukkit;
import org.junit.*;

public class CoreTest {

    @Before
    public void setUp() throws Exception {
        Files.deleteIfExists(Paths.get("plugins/Adblock/config.yml"));
        // With this base, the checker reads target/ plus the resource id, which is the file that
        // run writes.
        System.setProperty("adblock.updateUrl", "file:target/");
    }

    private boolean run(String version, String input, String output) throws Exception {
        Files.write(Paths.get("target/74976"), version.getBytes());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        System.setOut(new PrintStream(out, true, "UTF-8"));
        Bukkit.main(null);
        // matches needs the whole output to fit the pattern, so any extra line fails the test.
        return out.toString("UTF-8").matches(output);
    }

    @Test
    public void filtersBypassesLocksAndInformsTeam() throws Exception {
        assertTrue(run("1.0", "op mod\nmod: www.x\neve: a.NET\ntick 10\neve: b\ntick 5990\neve: c\n", "<mod> www.x\n.*\n.*§4eve.*§4.net§8]\n.*\n"
                + "<eve> §8.*\n[^<]*got locked[^<]*are locked[^<]*unlocked[^<]*<eve> c\n"));
    }

    @Test
    public void filtersNothingWhenDisabled() throws Exception {
        // Files.write below creates no directories, so this run must first leave plugins/Adblock
        // in place.
        run("1.0", "", "");
        Files.write(Paths.get("plugins/Adblock/config.yml"), "AdblockPlus:\n  Enabled: false\n".getBytes());
        assertTrue(run("9.9", "eve: x.com\n", "(?s).*update is available.*deactivated.*\n<eve> x.com\n"));
    }
}

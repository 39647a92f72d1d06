/*
 * Runs WACScanRegistry.main end to end against throwaway workspaces in a JUnit temporary folder
 * and checks the registry text it writes. Each workspace holds adapter files under
 * intel_a/resources/wacregistry/RadeLcaAdapter, each naming an implementing class in its ClassImpl
 * attribute. Tiny and Nameless are in-process adapters; SAMPLE names the properties-backed
 * SampleAdapter. The tests cover the default output path, the -O option, merging several
 * workspaces, skipping unusable files and running with no workspace.
 */
package com.lanvebex.catjradescanregistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catjwebapplicationcomposer.interfaces.RADECommandDefAdapterIF;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WACScanRegistryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static final String SAMPLE = "com.lanvebex.sampleadapter.SampleAdapter";
    /**
     * Class.getName gives the binary name of the nested class, with "$Tiny" after the outer class
     * name.
     */
    static final String TINY = Tiny.class.getName();

    /**
     * Public and static with an implicit no-arg constructor, so the class can be created from its
     * name alone.
     */
    public static class Tiny implements RADECommandDefAdapterIF {
      public String getAdapter() { return "Tiny"; }
      public Vector getEnvironmentList() { return new Vector(List.of("E")); }
      public Vector getTypeList(String environment) { return new Vector(List.of("T")); }
      public String getParentType(String type) { return ""; }
    }

    /**
     * Reports an empty adapter name; skipsWhatIsNoAdapter expects it absent from the result.
     */
    public static class Nameless extends Tiny {
      public String getAdapter() { return ""; }
    }

    // A workspace holding adapter files given as name, content pairs
    File workspace(String... files) throws Exception {
      File ws = tmp.newFolder();
      File dir = new File(ws, "intel_a/resources/wacregistry/RadeLcaAdapter");
      dir.mkdirs();
      // Arguments are read in name, content pairs; an odd count throws
      // ArrayIndexOutOfBoundsException on the last name.
      for (int i=0;i<files.length;i+=2)
        Files.writeString(new File(dir, files[i]).toPath(), files[i+1]);
      return ws;
    }

    static String adapter(String klass) {
      // The Name attribute here is never expected in the output; entries are named by what the
      // adapter itself reports.
      return "<Adapter Name=\"x\" ClassImpl=\""+klass+"\"/>";
    }

    static String read(File f) throws Exception {
      return Files.readString(f.toPath());
    }

    @Test
    public void writesEveryAdapterToTheDefaultResult() throws Exception {
      File ws = workspace("a.xml", adapter(SAMPLE), "b.xml", adapter(TINY));
      // The default result is written into this directory, which the test creates beforehand.
      new File(ws, "ToolsData/Eclipse").mkdirs();
      WACScanRegistry.main(new String[] {ws.getPath()});
      String result = read(new File(ws, "ToolsData/Eclipse/wacRegistry.xml"));
      // A type with no parent has no SuperType attribute, and the indents show ADAPTER,
      // Environment and Type at depths one, two and three.
      assertTrue(result.contains("<Environment Name=\"Web\">\n      <Type Name=\"Page\"/>\n"
          + "      <Type Name=\"Form\" SuperType=\"Page\"/>"));
      assertTrue(result.contains("<Environment Name=\"Batch\">\n      <Type Name=\"Job\"/>"));
      assertTrue(result.contains("<ADAPTER Name=\"Tiny\">\n    <Environment Name=\"E\">\n      <Type Name=\"T\"/>"));
    }

    @Test
    public void mergesWorkspacesTheFirstWinning() throws Exception {
      File ws1 = workspace("a.xml", adapter(TINY));
      File ws2 = workspace("a.xml", adapter(SAMPLE), "b.xml", adapter(SAMPLE));
      File out = new File(tmp.getRoot(), "out.xml");
      // The -O option may sit between workspace paths.
      WACScanRegistry.main(new String[] {ws1.getPath(), "-O"+out, ws2.getPath()});
      String result = read(out);
      assertTrue(result.contains("<ADAPTER Name=\"Tiny\">"));
      // Splitting on the tag yields one more part than it has occurrences: "x<ADAPTERy<ADAPTERz"
      // gives three parts, so two. The two expected are Tiny and a single Sample, although ws2
      // names SampleAdapter in two files and its a.xml shares a name with ws1's.
      assertEquals(2, result.split("<ADAPTER").length - 1);
      assertTrue(result.contains("<ADAPTER Name=\"Sample\">"));
    }

    @Test
    public void skipsWhatIsNoAdapter() throws Exception {
      // Only one Tiny entry is expected; the rest are a non-Adapter root, an unclosed element, an
      // unknown class, a class that is no adapter, an empty adapter name, and a Tiny file without
      // the .xml suffix.
      File ws = workspace("good.xml", adapter(TINY),
          "root.xml", "<Other ClassImpl=\""+TINY+"\"/>",
          "broken.xml", "<Adapter ClassImpl=\""+TINY+"\">",
          "missing.xml", adapter("com.lanvebex.NoSuchAdapter"),
          "string.xml", adapter("java.lang.String"),
          "nameless.xml", adapter(Nameless.class.getName()),
          "tiny.txt", adapter(TINY));
      File out = new File(tmp.getRoot(), "out.xml");
      WACScanRegistry.main(new String[] {ws.getPath(), "-O"+out});
      assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Root>\n  <ADAPTER Name=\"Tiny\">\n"
          + "    <Environment Name=\"E\">\n      <Type Name=\"T\"/>\n    </Environment>\n  </ADAPTER>\n</Root>\n",
          read(out));

      // A workspace with only the empty adapter folder overwrites the earlier result with a
      // self-closed Root.
      WACScanRegistry.main(new String[] {workspace().getPath(), "-O"+out});
      assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Root/>\n", read(out));
    }

    @Test
    public void writesNothingWithoutWorkspace() throws Exception {
      File out = new File(tmp.getRoot(), "out.xml");
      // Neither running with no arguments nor with only -O may create the output file.
      WACScanRegistry.main(new String[0]);
      WACScanRegistry.main(new String[] {"-O"+out});
      assertFalse(out.exists());
    }
}

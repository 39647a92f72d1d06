/*
 * Checks that an attribute value holding &, <, > and double quotes reads back unchanged after
 * streamNodeFormated writes it and createNode parses the file.
 */
package com.lanvebex.catjsystem;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileReader;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CATXMLNodeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void escapedAttributeReadsBack() throws Exception {
      String value = "a & <b> \"c\"";
      CATXMLNode root = new CATXMLNode("Root");
      CATXMLNode child = new CATXMLNode("Type");
      child.setAttr("Name", value);
      root.addNode(child);
      File file = tmp.newFile();
      root.streamNodeFormated(file);
      CATXMLNode read = CATXMLNode.createNode(new FileReader(file));
      // The children field is reachable from this same-package test; element zero is the single
      // Type child added above.
      assertEquals(value, ((CATXMLNode)read.children.elementAt(0)).getAttr("Name", ""));
    }
}

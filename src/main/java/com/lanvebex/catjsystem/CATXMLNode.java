/*
 * Holds an XML element tree in memory, reads one from a Reader through the JDK DOM parser, and
 * writes one back as indented UTF-8 text. createNode hands the parsed root to toNode, which
 * recurses down the DOM, copying attributes through setAttr and element children through addNode.
 * streamNodeFormated writes the declaration and passes the writer to stream, which recurses down
 * the children one indent level deeper each time and escapes attribute values.
 */
package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsyxmlapp.CATXmlDefaultNode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/*
 *
 * An XML element: a tag, its attributes in the order they were set, and its child elements
 */
public class CATXMLNode {

    protected String tag;
    /**
     * Insertion order is kept, so attributes are written in the order they were set; setting a
     * name again replaces its value but keeps its first position.
     */
    LinkedHashMap attributes = new LinkedHashMap();
    /**
     * Children in the order added; the same node may be added twice.
     */
    Vector children = new Vector();

    public CATXMLNode(String tag) {
      this.tag = tag;
    }

    // Parses one XML document and returns its root element, or null when the text is not well-formed.
    public static CATXMLNode createNode(Reader reader) {
      try {
        // Any failure, whether parser setup, I/O or malformed text, lands in the catch below.
        return toNode(DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(reader)).getDocumentElement());
      }
      catch (Exception ex) {
        return null;
      }
      finally {
        // The reader is closed on every path, so the caller must not reuse it; a failing close is
        // ignored.
        try {
          reader.close();
        }
        catch (IOException ex) {
        }
      }
    }

    private static CATXMLNode toNode(Element element) {
      // Every parsed element is built as a CATXmlDefaultNode, so callers can read its tag through
      // getTag.
      CATXMLNode node = new CATXmlDefaultNode(element.getTagName());
      NamedNodeMap attrs = element.getAttributes();
      // Attributes come in the order the DOM NamedNodeMap lists them, which the DOM does not tie
      // to source order.
      for (int i=0;i<attrs.getLength();i++)
        node.setAttr(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
      NodeList list = element.getChildNodes();
      // Only element children are kept; text, comments and whitespace between tags are dropped.
      for (int i=0;i<list.getLength();i++)
        if (list.item(i).getNodeType() == Node.ELEMENT_NODE)
          node.addNode(toNode((Element)list.item(i)));
      return node;
    }

    public String getAttr(String name, String defaultValue) {
      String value = (String)attributes.get(name);
      // An absent name gives defaultValue, as does a name stored with a null value.
      return value == null ? defaultValue : value;
    }

    public void setAttr(String name, String value) {
      attributes.put(name, value);
    }

    public void addNode(CATXMLNode child) {
      children.addElement(child);
    }

    // Writes this element and all below it to the file, one element per line.
    public void streamNodeFormated(File file) {
      // The declared encoding matches this writer's UTF-8. PrintWriter does not throw on write
      // errors, so the catch only sees a failure to open the file.
      try (PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))) {
        out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        stream(out, "");
      }
      catch (IOException ex) {
        ex.printStackTrace();
      }
    }

    private void stream(PrintWriter out, String indent) {
      out.print(indent+"<"+tag);
      Iterator it = attributes.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry attr = (Map.Entry)it.next();
        out.print(" "+attr.getKey()+"=\""+escape((String)attr.getValue())+"\"");
      }
      // A childless element is closed in place, for example "<Root/>".
      if (children.isEmpty()) {
        out.println("/>");
        return;
      }
      out.println(">");
      Enumeration e = children.elements();
      while (e.hasMoreElements())
        ((CATXMLNode)e.nextElement()).stream(out, indent+"  ");
      out.println(indent+"</"+tag+">");
    }

    private static String escape(String value) {
      // The ampersand is replaced first so the entities added afterwards are not escaped again:
      // "a<b" becomes "a&lt;b", not "a&amp;lt;b".
      return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

package com.lanvebex.catjsystem.catjsyxmlapp;

import com.lanvebex.catjsystem.CATXMLNode;

/*
 *
 * The XML element built by CATXMLNode.createNode
 */
public class CATXmlDefaultNode extends CATXMLNode {

    public CATXmlDefaultNode(String tag) {
      super(tag);
    }

    public String getTag() {
      return tag;
    }
}

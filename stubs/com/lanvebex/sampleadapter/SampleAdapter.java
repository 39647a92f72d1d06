package com.lanvebex.sampleadapter;

import com.lanvebex.catjwebapplicationcomposer.interfaces.RADECommandDefAdapterIF;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/*
 *
 * Stand-in for a workspace's adapter: it reports the name, environments, types and parent
 * types written in SampleAdapter.properties beside it
 */
public class SampleAdapter implements RADECommandDefAdapterIF {

    Properties props = new Properties();

    public SampleAdapter() throws IOException {
      try (InputStream in = getClass().getResourceAsStream("SampleAdapter.properties")) {
        props.load(in);
      }
    }

    public String getAdapter() {
      return props.getProperty("adapter");
    }

    public Vector getEnvironmentList() {
      return list("environments");
    }

    public Vector getTypeList(String environment) {
      return list(environment);
    }

    public String getParentType(String type) {
      return props.getProperty(type+".parent");
    }

    // The comma separated names of a property
    private Vector list(String key) {
      Vector names = new Vector();
      StringTokenizer st = new StringTokenizer(props.getProperty(key, ""), ",");
      while (st.hasMoreTokens())
        names.addElement(st.nextToken().trim());
      return names;
    }
}

/*
 * Builds one XML registry by scanning directories for adapter description files, instantiating the
 * adapter class each one names, and recording the environments and types that adapter reports.
 * main hands the arguments to the constructor, which takes the output path from an argument
 * starting with -O and keeps the others as directories, the first being the workspace.
 * getAllXmlFiles fills registryFiles, then buildFullXMLFile reads each file, loads its adapter
 * through getImplement and lets runImplement append an ADAPTER node under the shared rootResult
 * before writing it out, so getAllXmlFiles must run first.
 */
package com.lanvebex.catjradescanregistry;

import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.catjsystem.catjsyxmlapp.CATXmlDefaultNode;
import com.lanvebex.catjwebapplicationcomposer.interfaces.RADECommandDefAdapterIF;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Vector;

/*
 *
 * Java exe to call all RADECommandDefAdapter to build the wacRegistry.xml file for eclipse Tools
 * command :
 * java WACScanRegistry
 */
public class WACScanRegistry {

	// -----------------
	// Data Attributes
	// ---------------

    Vector registryFiles;
    /**
     * Created in buildFullXMLFile; runImplement appends to it, so it must not run before that
     * point.
     */
    CATXMLNode rootResult;
	String workspace;
    String resultFilepath;
    /**
     * Non -O arguments in their given order; when a file name appears in several directories, the
     * earliest directory wins.
     */
    String[] concatenation;

	// --------------------------------------------------
	// The main method
	// ----------------

    public static void main(String args[]) {
    	System.out.println("### Start WACScanRegistry");
    	System.out.println(args.length);
    	// With no arguments nothing is scanned or written.
    	if (args.length == 0)
    		return;
        WACScanRegistry scanRegistry = new WACScanRegistry(args);
        scanRegistry.getAllXmlFiles();
        scanRegistry.buildFullXMLFile();
    }

	// -----------
	// Constructor
	// -----------

	public WACScanRegistry(String[] args) {
      this.workspace = null;
      this.resultFilepath = null;
	    // The -O prefix is stripped, so -O/tmp/out.xml gives /tmp/out.xml.
	    for (int i=0;i<args.length;i++)
	      if (args[i].startsWith("-O"))
	        resultFilepath = args[i].substring(2);
	    // Example: args {"/ws", "/ref", "-Oout.xml"} gives a two-slot array {"/ws", "/ref"} and
	    // workspace "/ws".
	    if (resultFilepath == null)
        this.concatenation = new String[args.length];
	    else
        this.concatenation = new String[args.length-1];
      int iArg = 0;
      for (int i=0;i<args.length;i++)
        if (args[i].startsWith("-O") == false)
          this.concatenation[iArg++] = args[i];
      if (concatenation.length > 0)
        workspace = this.concatenation[0];
      // Default output sits under the workspace, e.g. /ws/ToolsData/Eclipse/wacRegistry.xml on
      // Unix.
      if (resultFilepath == null)
        this.resultFilepath = workspace+File.separator+"ToolsData"+File.separator+"Eclipse"+File.separator+"wacRegistry.xml";
	  }

	  private void getAllXmlFiles() {
        this.registryFiles = new Vector();

	    for (int iConcat=0;concatenation != null && iConcat < concatenation.length;iConcat++) {
	      File regLCA = new File(concatenation[iConcat]+File.separator+"intel_a"+File.separator+"resources"+File.separator+"wacregistry"+File.separator+"RadeLcaAdapter");
	      if (regLCA.exists() == false)
	        continue;
          String[] files = regLCA.list();
          String ext;
          for (int i=0;i<files.length;i++) {
            String rcfile = files[i];
            int iext = rcfile.lastIndexOf('.');
            // Requiring iext > 0 skips names that start with the dot, such as ".xml" alone.
            if (iext > 0) {
              ext = rcfile.substring(iext);
              if (ext.equalsIgnoreCase(".xml"))  {
                // Path relative to the scanned directory, used to detect the same file name
                // already taken from an earlier directory.
                String filepart = File.separator+"intel_a"+File.separator+"resources"+File.separator+"wacregistry"+File.separator+"RadeLcaAdapter"+File.separator+rcfile;
                boolean addFile = true;
                for (int j=0;addFile && j<registryFiles.size();j++) {
                  String filePath = (String)registryFiles.elementAt(j);
                  if (filePath.indexOf(filepart) != -1)
                    addFile = false;
                }
                if (addFile)
                	registryFiles.addElement(regLCA.toString()+File.separator+rcfile);
              }
            }
          }
	    }
	  }

	  private void buildFullXMLFile() {

        // Without a workspace nothing is written, even though files may have been collected.
        if (workspace == null || workspace.length() <= 0)
            return;

        File fileOut = new File(resultFilepath);
        String fileRegistry;
        Enumeration e = registryFiles.elements();
        rootResult = new CATXMLNode("Root");
        while (e.hasMoreElements()) {
          fileRegistry = (String)e.nextElement();
          System.out.println("# wacregistry adapter file: "+fileRegistry);
          try {
            // A missing file is reported with its stack trace and the loop moves on to the next
            // file.
            CATXMLNode rcNode = CATXMLNode.createNode(new FileReader(fileRegistry));
            // Only files whose root tag is Adapter are used; the cast expects createNode to return
            // a CATXmlDefaultNode.
            if (rcNode != null && (((CATXmlDefaultNode)rcNode).getTag().equals("Adapter"))) { // Build the Adadpter Interface
              String klass = rcNode.getAttr("ClassImpl", "");
              // Null means the class could not be loaded or built, or does not implement the
              // adapter interface; that file is then skipped.
              RADECommandDefAdapterIF adapterExample = getImplement(klass);
              if (adapterExample == null) {
                System.out.println("#  Error: unable to instanciate interface "+klass);
                continue;
              }
              System.out.println("#   run: "+klass);
              runImplement(adapterExample);
            }
          }
          catch (FileNotFoundException ex) {
            ex.printStackTrace();
          }
        }
        // Written even when no adapter ran, giving a lone Root node.
        rootResult.streamNodeFormated(fileOut);
        System.out.println("### End WACScanRegistry - result in: "+fileOut);
	  }


	    /**
	     * Any exception while loading or constructing the class yields null instead of stopping
	     * the scan.
	     */
	    private RADECommandDefAdapterIF getImplement(String klass) {
	        Class cl = null;
	        Constructor constructor = null;
	        Object obj = null;

	        try {
	          cl = Class.forName(klass);
	          if (cl != null) {
	            // A null parameter-type array selects the public no-argument constructor.
	            constructor = cl.getConstructor(null);
	            obj = constructor.newInstance(null);
	          }
	        }
	        catch(Exception ex) {
	          return null;
	        }

	        if (obj instanceof RADECommandDefAdapterIF)
	          return (RADECommandDefAdapterIF)obj;
	        return null;
	    }


	   private void runImplement(RADECommandDefAdapterIF adapter) {

	       String adapterName = adapter.getAdapter();
	       // Adapters without a name add nothing to the result.
	       if (adapterName == null || adapterName.length() <= 0)  // the adapter must have a name
	         return;
	       CATXMLNode adapterNode = new CATXMLNode("ADAPTER");
	       adapterNode.setAttr("Name", adapterName);
	       CATXMLNode environment;
	       String environmentName;
	       CATXMLNode type;
	       // Each environment gets a Type child per type name, with a SuperType attribute only
	       // when the adapter reports a non-empty parent.
	       Enumeration e = adapter.getEnvironmentList().elements();
	       String typeName;
	       while (e.hasMoreElements()) {
	         environmentName = (String)e.nextElement();
	         environment =  new CATXMLNode("Environment");
	         environment.setAttr("Name",environmentName);
	         Enumeration eType = adapter.getTypeList(environmentName).elements();
	         while (eType.hasMoreElements()) {
	           typeName = (String)eType.nextElement();
	           type = new CATXMLNode("Type");
	           type.setAttr("Name", typeName);
	           String superType = adapter.getParentType(typeName);
	           if (superType != null && superType.length() > 0)
	             type.setAttr("SuperType", superType);
	           environment.addNode(type);
	         }
	         adapterNode.addNode(environment);
	       }
	       // The adapter node is attached only after all its environments are filled.
	       rootResult.addNode(adapterNode);
	    }

}

/*
 * Runs a model under SimEnv in one of two modes, chosen by whether "-init" is on the command line.
 * In init mode, main validates the arguments and saves them to the parameter file. It then
 * initialises the model and writes the experiment (.edf) and model (.mdf) description files. In
 * run mode, main reloads the saved arguments and initialises the model. It then sets every
 * annotated init value from SimEnv, advances the model period by period while recording
 * trajectories, and puts scalar results and trajectories back to SimEnv. All state is static and
 * shared: the argument map, the foundation, the probe manager and the two name maps filled by
 * createListsPVI.
 */
package de.zenrara.lagom.simenv;

import de.zenrara.lagom.annotations.SimEnvFactor;
import de.zenrara.lagom.annotations.SimEnvResult;
import de.zenrara.lagom.framework.FoundationBase;
import de.zenrara.lagom.toolbox.io.TextBuffer;
import de.zenrara.lagom.toolbox.io.ValueInfo;
import de.zenrara.lagom.toolbox.io.initvalues.InitValueInfo;
import de.zenrara.lagom.toolbox.io.probevalues.ProbeManager;
import de.zenrara.lagom.toolbox.io.probevalues.ProbeValueInfo;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Subclasses only supply the foundation factory; main takes an instance purely to call
 * createFoundation, and everything else runs on static state.
 */
public abstract class SimEnvImpBase {

	
	// all keys for command line args
	private static final String ARG_PERIODS = "-periods";
	/**
	 * The value of this option is the experiment type, and the option's mere presence selects the
	 * description-file mode in main.
	 */
	private static final String ARG_INIT = "-init"; 
	/**
	 * The only experiment type checkArgs accepts for -init.
	 */
	private static final String EXPERIMENT_GLOBAL_SENS = "global"; // global sensitivity experiment
	private static final String ARG_CSVFILE= "-csv";
	private static final String ARG_MODELFILENAME = "-name";
	private static final String ARG_LEVELS = "-levels";
	private static final String ARG_TRAJECTORIES = "-trajectories";
	private static final String ARG_LOG = "-log";
	// file keeping the args between the init call and the runs
	private static final String PARAMETER_FILENAME = "parameter.mason";
	// ProbeManager
	protected static final ProbeManager probeManager = new ProbeManager();
	// the actual foundation
	protected static FoundationBase foundation;
	
	/**
	 * Set by parseArgs when -log appears; when false, initModel silences stdout and the per-run
	 * value echoes are skipped.
	 */
	private static boolean log = false;
		
	// trajectory values per SimEnv name
	protected static final Map<String, float[]> trajectories = new HashMap<String, float[]>();
		
	// args (passed by program start)
	private static final Map<String, String> args = new HashMap<String, String>();

	// result and trajectories PVIs
	private static final Map<ProbeValueInfo, String> trajectoriesPVIs = new HashMap<ProbeValueInfo, String>();
	/**
	 * Both maps go from a probe value to its unique SimEnv name; scalars reported once per run go
	 * here, while per-period scalars go to trajectoriesPVIs.
	 */
	private static final Map<ProbeValueInfo, String> resultPVIs = new HashMap<ProbeValueInfo, String>();
	
		
	public abstract FoundationBase createFoundation(int pRun, ProbeManager pProbeManager);
	
	
	/**
	 * The order matters: args must be complete before the model is initialised, the CSV is applied
	 * to the already created foundation, and the name maps must exist before the description files
	 * are written or a run starts.
	 */
	public static void main(SimEnvImpBase pImp, String[] argsAsStrings) {
		
		// set args to Map
		parseArgs(argsAsStrings);
		
		// if "-init" not given, args from file must be read
		if (args.containsKey(ARG_INIT)) {
			checkArgs();
			writeArgsToFile();
		}
		else {
			// The file holds alternating key and value tokens without -init, so parsing them like
			// a command line restores the init-mode settings, including -periods.
			parseArgs(readArgsFromFile(args));
			checkArgs();
		}
		
		// number of periods (required argument)
		int lNumPeriods = Integer.parseInt(args.get(ARG_PERIODS));
		
		initModel(pImp);
				
		if (args.containsKey(ARG_CSVFILE)) {
			readCSV(args.get(ARG_CSVFILE));
		}
		
		createListsPVI();
	
		if (args.containsKey(ARG_INIT)) {
			
			createEDF();
			createMDF(lNumPeriods);
		}
		else {			
			runModelUnderSimEnv(lNumPeriods);
		}
		
		foundation.deinit();
		
	}
	
	
	/**
	 * Value options consume the next token, which the ++iArg skips; the loop bound means a value
	 * option given as the last token is ignored. Example: "-PERIODS 10 -log" gives -periods=10,
	 * then the second loop adds -log=true.
	 */
	private static void parseArgs(String[] pArgsAsString) {
		
		// args to list
		List<String> lParameterNames = new LinkedList<String>();
		lParameterNames.add(ARG_CSVFILE);
		lParameterNames.add(ARG_INIT);
		lParameterNames.add(ARG_PERIODS);
		lParameterNames.add(ARG_MODELFILENAME);
		lParameterNames.add(ARG_LEVELS);
		lParameterNames.add(ARG_TRAJECTORIES);
		
		for (int iArg=0; iArg<pArgsAsString.length-1; iArg++) {
			if (lParameterNames.contains(pArgsAsString[iArg].toLowerCase())) {
				args.put(pArgsAsString[iArg].toLowerCase(), pArgsAsString[++iArg].toLowerCase());
			}
		}
		
		// -log takes no value, so it is matched in a separate pass over every token, including the
		// last one.
		lParameterNames.clear();
		lParameterNames.add(ARG_LOG);
		for (int iArg=0; iArg<pArgsAsString.length; iArg++) {
			if (lParameterNames.contains(pArgsAsString[iArg].toLowerCase())) {
				args.put(pArgsAsString[iArg].toLowerCase(), "true");
			}
		}
		
		
		if (args.containsKey(ARG_LOG)) log=true;
	}
	
	
	/**
	 * Every rule violation prints its message and ends the program with status 1; levels and
	 * trajectories are demanded only for the global experiment.
	 */
	private static void checkArgs() {
		
		try {
			if (!args.containsKey(ARG_PERIODS)) throw new IllegalArgumentException(ARG_PERIODS+" option must be set");
			
			int lNumPeriods = 0;
			try {
				lNumPeriods = Integer.parseInt(args.get(ARG_PERIODS));
			} catch (Exception e) {
				throw new IllegalArgumentException(ARG_PERIODS+" value is not an integer");
			}
			if (lNumPeriods <= 0) throw new IllegalArgumentException(ARG_PERIODS+" value must be greater then zero");
		
			if (args.containsKey(ARG_INIT) && !args.containsKey(ARG_MODELFILENAME)) throw new IllegalArgumentException(ARG_MODELFILENAME+" option must be set");
			
			
			if (args.containsKey(ARG_INIT)) {
				if (!args.get(ARG_INIT).equals(EXPERIMENT_GLOBAL_SENS)) throw new IllegalArgumentException("Experiment type "+args.get(ARG_INIT)+" is not supported");
				if (args.get(ARG_INIT).equals(EXPERIMENT_GLOBAL_SENS)) {
					if (!args.containsKey(ARG_LEVELS)) throw new IllegalArgumentException(EXPERIMENT_GLOBAL_SENS+" sensitivity needs option "+ARG_LEVELS);
					if (!args.containsKey(ARG_TRAJECTORIES)) throw new IllegalArgumentException(EXPERIMENT_GLOBAL_SENS+" sensitivity needs option "+ARG_TRAJECTORIES);
				}
			}
			
		} catch (IllegalArgumentException e) {
			System.out.println(e.getMessage());
			System.exit(1);
		}
		
	}
	
	
	/**
	 * Writes pairs as "key;value;" (e.g. "-periods;10;-name;m;"). -init is left out so that
	 * reading the file back never re-enters init mode, while a saved -log=true is kept for later
	 * runs.
	 */
	private static void writeArgsToFile() {
		TextBuffer lOut = new TextBuffer();
		for (String lArg : args.keySet()) {
			if (!lArg.equals(ARG_INIT))
				lOut.addText(lArg+";" + args.get(lArg)+";");
		}
		try {
			lOut.writeBufferToFile(PARAMETER_FILENAME);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
	
	
	/**
	 * If the file cannot be read, init mode was never run, so the program stops with status 1.
	 */
	private static String[] readArgsFromFile(Map<String, String> pArgs) {
		
		TextBuffer lIn = new TextBuffer();
		try {
			lIn.readFromFile(PARAMETER_FILENAME);
		} catch (IOException e) {
			System.out.println("Model must be called before with -init option");
			System.exit(1);
		}
		return lIn.getPlainBuffer().split(";");
		
	}
	
	
	/**
	 * Output from createFoundation and init, including the returned messages, goes to a sink that
	 * drops every byte unless -log is set; the original stream is restored afterwards.
	 */
	private static void initModel(SimEnvImpBase pImp) {
		
		PrintStream lOriginalOut = System.out;
		// discard output while initializing unless logging is on
		if (!log) System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {}
		}));
		// Run number 0 is used for this setup instance.
		foundation = pImp.createFoundation(0, probeManager);
		try {
			List<String> lMessages = foundation.init();
			for (String iMessage : lMessages) System.out.println(iMessage);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
		if (!log) System.setOut(lOriginalOut);

	}
	
	
	/**
	 * The file is passed by canonical path; its name may have been lowercased by parseArgs. Any
	 * failure ends the program.
	 */
	private static void readCSV(String pFileName) {
		 
        File simulationFile = new File(pFileName);
        try {
            foundation.getInitValuesManager().readValuesFromFile(simulationFile.getCanonicalPath());
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }

	}
	
	/**
	 * Writes a header, then one factor block per init value carrying a SimEnvFactor annotation.
	 * Vectors get one block per element, all with the same default and min:max sample range. Other
	 * value types produce no lines.
	 */
	private static void createEDF() {
		TextBuffer lTextBuffer = new TextBuffer();
		
		lTextBuffer.addTabSeparatedLine("general", "descr", "automatically derived experiment description file");
		lTextBuffer.addTabSeparatedLine("general", "type", EXPERIMENT_GLOBAL_SENS+" sensitivity");
		lTextBuffer.addLF();
		
		List<InitValueInfo> lIVIs = foundation.getInitValuesManager().getInitValueInfos();
		for (InitValueInfo lIVI : lIVIs) {
			SimEnvFactor lSEF = lIVI.getSimEnvFactorAnnotation();
			if (lSEF == null) continue;
			switch (lIVI.getType() ) {
			case SCALAR_dOUBLE:
			case SCALAR_iNT:
				lTextBuffer.addTabSeparatedLine("factor", getSimEnvName(lIVI), "descr", lIVI.getNameInUI() );
				lTextBuffer.addTabSeparatedLine("factor", getSimEnvName(lIVI), "type", "set" );
				lTextBuffer.addTabSeparatedLine("factor", getSimEnvName(lIVI), "default", (lIVI.getDefaultValue()+"") );
				lTextBuffer.addTabSeparatedLine("factor", getSimEnvName(lIVI), "sample", lSEF.minimum()+":"+lSEF.maximum() );
				lTextBuffer.addLF();
				break;
			case VECTOR_dOUBLE:
			case VECTOR_iNT:
				for (int i=0; i<lIVI.getSize(); i++) {
					lTextBuffer.addTabSeparatedLine("factor", getSimEnvName(lIVI, i), "descr", lIVI.getNameInUI() );
					lTextBuffer.addTabSeparatedLine("factor", getSimEnvName(lIVI, i), "type", "set" );
					lTextBuffer.addTabSeparatedLine("factor", getSimEnvName(lIVI, i), "default", (lIVI.getDefaultValue()+"") );
					lTextBuffer.addTabSeparatedLine("factor", getSimEnvName(lIVI, i), "sample", lSEF.minimum()+":"+lSEF.maximum() );
					lTextBuffer.addLF();
				}
				break;
			}

		}
		
		// Passed through exactly as given on the command line, after lowercasing.
		lTextBuffer.addTabSeparatedLine("specific", "levels", args.get(ARG_LEVELS));
		lTextBuffer.addTabSeparatedLine("specific", "trajectories", args.get(ARG_TRAJECTORIES));

		//write file
		try {
			// A write failure is printed and ends the program with status 1.
			lTextBuffer.writeBufferToFile(args.get(ARG_MODELFILENAME)+".edf");
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
		
	}

	/**
	 * The time coordinate runs from 0 to periods-1 in steps of 1; for 10 periods that is
	 * "equidist_end 0 (1) 9", and each trajectory's index extents are "0:9". Block order follows
	 * HashMap iteration.
	 */
	private static void createMDF(int pNumPeriods) {
		TextBuffer lTextBuffer = new TextBuffer();
		lTextBuffer.addTabSeparatedLine("general", "descr", "automatically derived experiment description file");
		lTextBuffer.addLF();
		lTextBuffer.addTabSeparatedLine("coordinate", "time", "descr", "time in model periods");
		lTextBuffer.addTabSeparatedLine("coordinate", "time", "values", "equidist_end 0 (1) "+(pNumPeriods-1));
		lTextBuffer.addLF();
		for (ProbeValueInfo lPVI : resultPVIs.keySet()) {
			String lSimEnvName = resultPVIs.get(lPVI);
			lTextBuffer.addTabSeparatedLine("variable", lSimEnvName, "descr", lPVI.getNameInUI()+" of probe "+lPVI.getProbe().toString());
			lTextBuffer.addTabSeparatedLine("variable", lSimEnvName, "type", "float");
			lTextBuffer.addLF();
		}
		for (ProbeValueInfo lPVI : trajectoriesPVIs.keySet()) {
			String lSimEnvName = trajectoriesPVIs.get(lPVI);
			lTextBuffer.addTabSeparatedLine("variable", lSimEnvName, "descr", lPVI.getNameInUI()+" of probe "+lPVI.getProbe().toString());
			lTextBuffer.addTabSeparatedLine("variable", lSimEnvName, "coords", "time");
			lTextBuffer.addTabSeparatedLine("variable", lSimEnvName, "index_extents", "0:"+(pNumPeriods-1));
			lTextBuffer.addLF();
		}
		//write file
		try {
			lTextBuffer.writeBufferToFile(args.get(ARG_MODELFILENAME)+".mdf");
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
		
	}

	/**
	 * Uses the same naming as createEDF, so each request matches a factor declared in the .edf
	 * file. The default is passed as a float for both default arguments, and int scalars are
	 * truncated by the cast (2.7 becomes 2).
	 */
	private static void setInitValues() {

		List<InitValueInfo> lIVIs = foundation.getInitValuesManager().getInitValueInfos();

		for (InitValueInfo lIVI : lIVIs) {

			SimEnvFactor lSEF = lIVI.getSimEnvFactorAnnotation();
			if (lSEF == null) continue;

			switch (lIVI.getType() ) {
			
			case SCALAR_dOUBLE:	
			case SCALAR_iNT:
		
				String lParameterName = getSimEnvName(lIVI);
				double lParameterValue = simenv.simenv_get_ja(lParameterName,(float)lIVI.getDefaultValue(),(float)lIVI.getDefaultValue());
				if (log) System.out.println(lParameterName+" = "+lParameterValue);

				try {
					if (lIVI.getType().equals(ValueInfo.Type.SCALAR_dOUBLE)) {
						lIVI.invokeSetter(lParameterValue);
					}
					else {
						lIVI.invokeSetter((int)lParameterValue );
					}

				} catch (Exception e) {
					e.printStackTrace();
					System.exit(1);
				}
				break;

			case VECTOR_dOUBLE:
			case VECTOR_iNT:

				int lArraySize = lIVI.getSize();
				double[] parameterArray = new double[lArraySize];
				for (int i = 0; i < lArraySize; i++) {
					lParameterName = getSimEnvName(lIVI,i);
					parameterArray[i] = simenv.simenv_get_ja(lParameterName,(float)lIVI.getDefaultValue(),(float)lIVI.getDefaultValue());
					if (log) System.out.println(lParameterName+" = "+parameterArray[i]);
				}
				try {
					if (lIVI.getType().equals(ValueInfo.Type.VECTOR_dOUBLE)) {
						lIVI.invokeSetter(parameterArray);
					}
					else {
						// Int elements are truncated toward zero, as the int scalars are.
						int[] lIntArray = new int[lArraySize];
						for (int i = 0; i < lArraySize; i++) lIntArray[i] = (int)parameterArray[i];
						lIVI.invokeSetter(lIntArray);
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.exit(1);
				}
			}

		}

	}
	
	
	/**
	 * Fresh zero-filled arrays each run, so a period whose getter fails keeps 0.
	 */
	private static void initTrajectories(int pPeriods) {
		for (ProbeValueInfo lPVI : trajectoriesPVIs.keySet()) {
			trajectories.put(trajectoriesPVIs.get(lPVI), new float[pPeriods]);
		}
	}
	
	
	/**
	 * Builds names from the annotation or from the variable name plus the probe text. On a clash
	 * the name is cut to 18 characters, a trailing "_x" is stripped, and "_" plus the next
	 * extension char is appended. Example: "abc" gives "abc_1", and if that exists too, "abc_2".
	 * Clashes are checked only among result names.
	 */
	private static void createListsPVI() {

		List<String> lExistingNames = new LinkedList<String>();

		for (ProbeValueInfo lPVI : probeManager) {

			SimEnvResult lSER = lPVI.getSimEnvResultAnnotation();
			if (lSER == null) continue;

            String lSimEnvName = limitLength(lSER.name().equals("") ? lPVI.getVariableName() + "_"+ limitToAlphaNumeric(lPVI.getProbe().toString()).toLowerCase()           : lSER.name());
            char extension = '1';
            while (lExistingNames.contains(lSimEnvName)) {
            	if (lSimEnvName.length() > 18) lSimEnvName = lSimEnvName.substring(0, 18);
            	if (lSimEnvName.length() > 2 && lSimEnvName.charAt(lSimEnvName.length()-2) == '_') lSimEnvName = lSimEnvName.substring(0, lSimEnvName.length()-2);
            	lSimEnvName += "_"+extension;
            	extension++;
            }

            lExistingNames.add(lSimEnvName);
            
						
			// int scalars without a trajectory and double scalars with one are accepted;
			// everything else, including int scalars with a trajectory, is only reported.
			if (!lSER.inclTrajectory()
					&& (lPVI.getType().equals(ValueInfo.Type.SCALAR_dOUBLE) || lPVI.getType().equals(ValueInfo.Type.SCALAR_iNT)) ) {
				// scalar PVI to result
				resultPVIs.put(lPVI, lSimEnvName);
			}
			else if ( lSER.inclTrajectory()
						&& lPVI.getType().equals(ValueInfo.Type.SCALAR_dOUBLE) ) { 
				// creates trajectory for 1 scalar PVI
				trajectoriesPVIs.put(lPVI, lSimEnvName);
			}
			else {
				System.out.println("Type of @SimEnvResult "+lSimEnvName+" is not supported");
			}

		}
		
	}
	
	
	/**
	 * Factor values are set first, trajectories reset and the probe manager moved to a new run,
	 * and only then is the foundation deinitialised and initialised again before the periods are
	 * advanced.
	 */
	private static void runModelUnderSimEnv(int pNumPeriods) {
	
		// ini model run	
		simenv.simenv_ini_ja();
		int lSimEnvRun = Integer.parseInt(simenv.simenv_get_run_ja());
		if (log) System.out.println(" current run: "+lSimEnvRun);
		setInitValues();
		initTrajectories(pNumPeriods);
		probeManager.newRun();
		foundation.deinit();
		try {
			foundation.init();
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
		
        // run model periods
		for (int iPeriod=0; iPeriod<pNumPeriods; iPeriod++) {
			foundation.advanceOnePeriod();	
			addValuesToTrajectories(iPeriod);
		}
				
		// put values in SimEnv
		putResults();

		// cmpl model run
		simenv.simenv_end_ja();

		return;
	}	
	
	
	/**
	 * The getter result is cast to Double, matching the double-only rule in createListsPVI; a
	 * failure is printed and the loop continues.
	 */
	private static void addValuesToTrajectories(int pPeriod) {
		for (ProbeValueInfo lPVI : trajectoriesPVIs.keySet()) {
			try {
				double lValue = (Double)lPVI.invokeGetter();
				String lSimEnvName = trajectoriesPVIs.get(lPVI);
				trajectories.get(lSimEnvName)[pPeriod] = (float)lValue;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Scalars are sent as single floats and each trajectory as its whole float array; a scalar
	 * whose getter fails is printed and skipped.
	 */
	private static void putResults() {

		for (ProbeValueInfo lPVI : resultPVIs.keySet()) {
			try {
				// Int and double scalars both reach the result map, so the getter result is read as
				// Number.
				double lValue = ((Number)lPVI.invokeGetter()).doubleValue();
				String lSimEnvName = resultPVIs.get(lPVI);
				simenv.simenv_put_ja(lSimEnvName, (float)lValue);
				if (log) System.out.println(lSimEnvName+": "+(float)lValue);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		for (ProbeValueInfo lPVI : trajectoriesPVIs.keySet()) {
			String lSimEnvName = trajectoriesPVIs.get(lPVI);
			float[] lTraj = trajectories.get(lSimEnvName);
			simenv.simenv_put_ja(lSimEnvName, lTraj);
			if (log) {
				System.out.print(lSimEnvName+": ");
				for (int i=0; i<lTraj.length; i++)
					System.out.print(" "+lTraj[i]);
				System.out.print("\n");
			}
		}
		return;
	}
	
		
	/**
	 * Callers skip init values without the annotation, so it is never null here. An explicit
	 * annotation name wins; otherwise identifier_classname is used, cut to 20 lowercase
	 * characters.
	 */
	private static String getSimEnvName(InitValueInfo pIVI) {
		SimEnvFactor lAnnotation = pIVI.getSimEnvFactorAnnotation();
		if (!lAnnotation.name().equals("")) return limitLength(lAnnotation.name());
		return limitLength(pIVI.getIdentifier()+"_"+pIVI.getClassName()).toLowerCase();
	}
	
	
	/**
	 * The index prefix is added before cutting, so a 20-character base name like
	 * "abcdefghijklmnopqrst" with index 3 becomes "i3_abcdefghijklmnopq".
	 */
	private static String getSimEnvName(InitValueInfo pIVI, int pIndex) {
		return limitLength("i"+pIndex+"_"+getSimEnvName(pIVI)).toLowerCase();
	}
	
	
	/**
	 * Lowercases and keeps at most the first 20 characters.
	 */
	private static String limitLength(String pSrc) {
		pSrc = pSrc.toLowerCase();
		if (pSrc.length()>20) return pSrc.substring(0, 20);
		return pSrc;
	}
	
	
	/**
	 * Keeps only ASCII letters and digits in order, e.g. "Firm #1" becomes "Firm1"; other
	 * characters are dropped.
	 */
	private static String limitToAlphaNumeric(String pString) {
		String lLimitedString = new String();
		for (int iCharPos = 0; iCharPos < pString.length(); iCharPos++) {
			char lChar = pString.charAt(iCharPos);
			if ((lChar >= 'a' && lChar <= 'z') || (lChar >= 'A' && lChar <= 'Z') || (lChar >= '0' && lChar <= '9')) {
				lLimitedString +=lChar;
			}
		}
		return lLimitedString;
	}
}

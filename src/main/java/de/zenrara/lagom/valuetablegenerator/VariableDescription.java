/*
 * Holds the strings describing one field: declaring class, name, type, modifier keywords, one
 * domain annotation and the texts of several documentation annotations. Every property starts as
 * "" so unset values print and export as empty text. print writes a labelled dump to standard
 * output. isDocumented reports whether any documentation text is present. asCSVString and
 * asCSVDescription produce a data row and its matching header.
 */
package de.zenrara.lagom.valuetablegenerator;

public class VariableDescription
{
	/**
	 * The empty defaults matter: isDocumented compares against "", and quoted calls replace on
	 * each exported value. Setters must therefore not be given null.
	 */
	private String classname="";
	private String name="";
	private String qualifier="";
	private String typ="";
	private String description = "";
	private String nameInUI = "";
	private String domainAnnotation = "";
	private String supportingMaterial = "";
	private String variability = "";
	private String initialization = "";
	private String comment = "";
	
	public String getClassname() {
		return classname;
	}

	public void setClassname(String pClassname) {
		classname = pClassname;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String pName) {
		name = pName;
	}
	
	public String getQualifier() {
		return qualifier;
	}

	public void setQualifier(String pQualifier) {
		qualifier = pQualifier;
	}
	
	public String getTyp() {
		return typ;
	}

	public void setTyp(String pTyp) {
		typ = pTyp;
	}	
	public String getDescription() {
		return description;
	}	

	public void setDescription(String pDescription) {
		description = pDescription;
	}

	public String getNameInUI() {
		return nameInUI;
	}

	public void setNameInUI(String pNameInUI) {
		nameInUI = pNameInUI;
	}

	public String getDomainAnnotation() {
		return domainAnnotation;
	}

	public void setDomainAnnotation(String pDomainAnnotation) {
		domainAnnotation = pDomainAnnotation;
	}

	public String getSupportingMaterial() {
		return supportingMaterial;
	}

	public void setSupportingMaterial(String pSupportingMaterial) {
		supportingMaterial = pSupportingMaterial;
	}

	public String getVariability() {
		return variability;
	}

	public void setVariability(String pVariability) {
		variability = pVariability;
	}

	public String getInitialization() {
		return initialization;
	}

	public void setInitialization(String pInitialization) {
		initialization = pInitialization;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String pComment) {
		comment = pComment;
	}	

	/**
	 * Labels are padded so values line up in a column. Qualifier and domain annotation are not
	 * printed.
	 */
	public void print()
	{
		System.out.println("classname:            "+classname);
		System.out.println("name:                 "+name);
		System.out.println("name in UI:           "+nameInUI);
		System.out.println("typ:                  "+typ);	
		System.out.println("description:          "+description);
		System.out.println("supporting Material : "+supportingMaterial);	
		System.out.println("variability :         "+variability);
		System.out.println("initialization :      "+initialization);
		System.out.println("comment :             "+comment);		
		System.out.println();
	}
	
	/**
	 * True if any of the six annotation texts is non-empty. Class name, name, type, qualifier and
	 * domain annotation are ignored, so a field carrying only NotNull counts as undocumented.
	 */
	public boolean isDocumented()
	{
		return !(("".equals(description)) && ("".equals(nameInUI)) && ("".equals(supportingMaterial)) && ("".equals(variability)) && ("".equals(initialization))  && ("".equals(comment)));		
	}
	
	/**
	 * Each value is quoted, with its quotes doubled, and followed by "; ", so every row ends with a
	 * separator. The column order must match asCSVDescription, and qualifier and domain annotation
	 * are not exported.
	 */
	public String asCSVString()
	{
		return "\"" + quoted(classname) + "\"; " + "\"" + quoted(name) + "\"; " + "\"" + quoted(nameInUI) + "\"; " + "\"" + quoted(typ) + "\"; " + 
					"\"" + quoted(description) + "\"; " + "\"" + quoted(supportingMaterial) + "\"; " + "\"" + quoted(variability) + "\"; " + 
					"\"" + quoted(initialization) + "\"; " + "\"" + quoted(comment) + "\"; ";
	}
	
	/**
	 * Doubles each embedded quote so the value can sit inside quotes: say "hi" becomes say ""hi"",
	 * and asCSVString then wraps it to give "say ""hi""".
	 */
	private static String quoted(String pValue)
	{
		return pValue.replace("\"", "\"\"");
	}
	
	/**
	 * Nine quoted headers, each followed by "; ", in the same column order as asCSVString.
	 */
	public String asCSVDescription()
	{
		return "\"class name\"; " + "\"expression name\"; " + "\"name in UI\"; " + "\"typ\"; " + 
					"\"description \"; " + "\"supporting Material\"; " + "\"variability\"; " + 
					"\"initialization\"; " + "\"comment\"; ";
	}
}

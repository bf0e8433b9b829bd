/*
 * Uses reflection to turn the declared fields of a class into VariableDescription records,
 * skipping any field marked NotDocumented. Both InspectClass overloads loop over
 * getDeclaredFields, which returns fields of every access level but none inherited from
 * superclasses, and hand each field to InspectField. One overload collects into a new list. The
 * other appends to a list the caller passes in, so several classes can be gathered into one table.
 * InspectField copies the field's name, type, declaring class, modifiers and annotation values
 * into a fresh record.
 */
package de.zenrara.lagom.valuetablegenerator;

import de.zenrara.lagom.annotations.Comment;
import de.zenrara.lagom.annotations.Description;
import de.zenrara.lagom.annotations.Initialization;
import de.zenrara.lagom.annotations.NameInUI;
import de.zenrara.lagom.annotations.NotDocumented;
import de.zenrara.lagom.annotations.SupportingMaterial;
import de.zenrara.lagom.annotations.Variability;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedList;

import net.sf.oval.constraint.GreaterOrApproxZero;
import net.sf.oval.constraint.GreaterZero;
import net.sf.oval.constraint.NotNegative;
import net.sf.oval.constraint.NotNull;

public class ClassInspector 
{
	/**
	 * Returns a new list in the order getDeclaredFields gives, which the reflection API does not
	 * guarantee to be declaration order.
	 */
	public LinkedList<VariableDescription> InspectClass(Class<?> pClass)
	{
		LinkedList<VariableDescription> ret = new LinkedList<VariableDescription>();		
		Field field[] = pClass.getDeclaredFields();		
		for (int i = 0; i < field.length; i++) 
		{
			if (!field[i].isAnnotationPresent(NotDocumented.class))
			{
				ret.add(InspectField(field[i]));
			}
		}
		return ret;
	}
	/**
	 * Adds to pList and returns that same list object rather than a copy, so the caller's list
	 * grows in place. A null pList fails only once a documented field is found.
	 */
	public LinkedList<VariableDescription> InspectClass(Class<?> pClass,
			LinkedList<VariableDescription> pList) 
	{
		Field field[] = pClass.getDeclaredFields();
		
			for (int i = 0; i < field.length; i++) 
			{
				if (!field[i].isAnnotationPresent(NotDocumented.class))
				{
					pList.add(InspectField(field[i]));
				}				
			}
		
		return pList;
	}
	
	
	/**
	 * Joins with a single space, but an empty pS1 is replaced outright so no leading space
	 * appears: "" then "private" gives "private", and adding "static" gives "private static".
	 */
	private String conc(String pS1, String pS2)
	{
		if (pS1.equals("")) return pS2;
		return pS1 + " " + pS2;
	}
	 
	/**
	 * Any value whose annotation is absent is not set here, so it keeps the empty-string default
	 * from VariableDescription.
	 */
	private VariableDescription InspectField(Field pField)
	{
		VariableDescription ret = new VariableDescription();
		ret.setClassname(pField.getDeclaringClass().getName());
		ret.setName(pField.getName());				
		ret.setTyp(pField.getType().getName());
		boolean hasDescription = pField.isAnnotationPresent(Description.class);
		if (hasDescription) 
		{
			ret.setDescription(pField.getAnnotation(Description.class).value());				 
		}
		
		// Modifier keywords are added in this fixed order, so a private static final field yields
		// "private static final" whatever order its source used.
		String qualifiers = new String("");
		int modifiers = pField.getModifiers();
		
		if (Modifier.isPrivate(modifiers)) qualifiers = conc(qualifiers, "private");
		if (Modifier.isPublic(modifiers)) qualifiers = conc(qualifiers, "public");
		if (Modifier.isProtected(modifiers)) qualifiers =  conc(qualifiers, "protected");
		if (Modifier.isStatic(modifiers)) qualifiers = conc(qualifiers, "static");
		if (Modifier.isAbstract(modifiers)) qualifiers = conc(qualifiers, "abstract");
		if (Modifier.isFinal(modifiers)) qualifiers = conc(qualifiers, "final");
		if (Modifier.isInterface(modifiers)) qualifiers = conc(qualifiers, "interface");
		if (Modifier.isNative(modifiers)) qualifiers = conc(qualifiers, "native");
		if (Modifier.isStrict(modifiers)) qualifiers = conc(qualifiers, "strict");
		if (Modifier.isSynchronized(modifiers)) qualifiers = conc(qualifiers, "synchronized");
		if (Modifier.isTransient(modifiers)) qualifiers = conc(qualifiers, "transient");
		if (Modifier.isVolatile(modifiers)) qualifiers = conc(qualifiers, "volatile");
		ret.setQualifier(qualifiers);
		
		// Each of the four checks overwrites the previous one, so only one domain annotation is
		// kept and the last present wins. For a field with both GreaterZero and NotNull the result
		// is "NotNull".
		boolean hasDomainAnnotation = pField.isAnnotationPresent(GreaterOrApproxZero.class);
		if (hasDomainAnnotation) 
		{
			ret.setDomainAnnotation("GreaterOrApproxZero");
			
		}
		hasDomainAnnotation = pField.isAnnotationPresent(GreaterZero.class);
		if (hasDomainAnnotation) 
		{
			ret.setDomainAnnotation("GreaterZero");
			
		}
		hasDomainAnnotation = pField.isAnnotationPresent(NotNegative.class);
		if (hasDomainAnnotation) 
		{
			ret.setDomainAnnotation("NotNegative");			
		}
		
		hasDomainAnnotation = pField.isAnnotationPresent(NotNull.class);
		if (hasDomainAnnotation) 
		{
			ret.setDomainAnnotation("NotNull");			
		}
				
		boolean hasUIName = pField.isAnnotationPresent(NameInUI.class);
		if (hasUIName) 
		{
			ret.setNameInUI(pField.getAnnotation(NameInUI.class).value());						 
		}
		
		boolean hasSupportingMaterial = pField.isAnnotationPresent(SupportingMaterial.class);
		if (hasSupportingMaterial) 
		{
			ret.setSupportingMaterial(pField.getAnnotation(SupportingMaterial.class).value());						 
		}
		
		boolean hasVariability = pField.isAnnotationPresent(Variability.class);
		if (hasVariability) 
		{
			ret.setVariability(pField.getAnnotation(Variability.class).value());						 
		}
		// A field without its own Variability takes the one on its declaring class. A field-level
		// annotation therefore overrides the class default, and the same rule is applied to
		// Initialization below.
		if (!hasVariability)
		{
			hasVariability = pField.getDeclaringClass().isAnnotationPresent(Variability.class);
			 if (hasVariability) 
			 {
				 ret.setVariability(pField.getDeclaringClass().getAnnotation(Variability.class).value()); 
				 
			 }
		}
		
		boolean hasInitialization = pField.isAnnotationPresent(Initialization.class);
		if (hasInitialization) 
		{
			ret.setInitialization(pField.getAnnotation(Initialization.class).value());						 
		}
		if (!hasInitialization)
		{
			hasInitialization = pField.getDeclaringClass().isAnnotationPresent(Initialization.class);
			 if (hasInitialization) 
			 {
				 ret.setInitialization(pField.getDeclaringClass().getAnnotation(Initialization.class).value()); 
			 }
		}
		
		boolean hasComment = pField.isAnnotationPresent(Comment.class);
		if (hasComment) 
		{
			ret.setComment(pField.getAnnotation(Comment.class).value());						 
		}
		
		return ret;
		
	}

}

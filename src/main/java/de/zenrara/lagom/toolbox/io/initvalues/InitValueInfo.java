package de.zenrara.lagom.toolbox.io.initvalues;

import de.zenrara.lagom.annotations.Description;
import de.zenrara.lagom.annotations.InitValue;
import de.zenrara.lagom.annotations.NameInUI;
import de.zenrara.lagom.annotations.SimEnvFactor;
import de.zenrara.lagom.exceptions.ParameterParserException;
import de.zenrara.lagom.toolbox.io.ValueInfo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * One field of an InitValuesBase instance that is annotated with InitValue, with its getter and
 * setter. Its ID is the class name of the instance and the identifier, joined by a dot.
 */
public class InitValueInfo extends ValueInfo
{
	protected final InitValuesBase instance;
	protected final Field field;
	protected final InitValue annotation;
	protected final Method getter;
	protected final Method setter;
	/**
	 * The value the field holds when this info is made
	 */
	protected final Object defaultValue;
	protected boolean setterWasCalled = false;
	protected boolean addedToTab = false;

	public InitValueInfo(InitValuesBase pInstance, Field pField) throws ParameterParserException
	{
		this.instance = pInstance;
		this.field = pField;
		this.annotation = pField.getAnnotation(InitValue.class);
		for (Type lType : Type.values())
		{
			if (pField.getType().equals(lType.getFieldClass()))
				this.type = lType;
		}
		if (this.type == null)
			throw new ParameterParserException("Type of " + getID() + " is not supported");
		String lName = capitalize(pField.getName());
		Method lGetter = findMethod("get" + lName);
		this.getter = lGetter != null ? lGetter : findMethod("is" + lName);
		this.setter = findMethod("set" + lName, pField.getType());
		if (this.getter == null)
			throw new ParameterParserException("Getter of " + getID() + " is missing");
		if (this.setter == null)
			throw new ParameterParserException("Setter of " + getID() + " is missing");
		try
		{
			pField.setAccessible(true);
			this.defaultValue = pField.get(pInstance);
		} catch (IllegalAccessException e)
		{
			throw new ParameterParserException("Field " + getID() + " can't be read");
		}
	}

	private static String capitalize(String pName)
	{
		return Character.toUpperCase(pName.charAt(0)) + pName.substring(1);
	}

	/**
	 * Looks for the method in the class of the instance and its super classes.
	 */
	private Method findMethod(String pName, Class<?>... pParameterTypes)
	{
		for (Class<?> lClass = instance.getClass(); lClass != null; lClass = lClass.getSuperclass())
		{
			try
			{
				Method lMethod = lClass.getDeclaredMethod(pName, pParameterTypes);
				lMethod.setAccessible(true);
				return lMethod;
			} catch (NoSuchMethodException e)
			{
				// look in the super class
			}
		}
		return null;
	}

	// ===============================================================

	@Override
	@SuppressWarnings("unchecked")
	public <T> T invokeGetter() throws IllegalArgumentException, IllegalAccessException,
		InvocationTargetException
	{
		return (T) getter.invoke(instance);
	}

	public void invokeSetter(Object pValue) throws IllegalArgumentException, IllegalAccessException,
		InvocationTargetException
	{
		setter.invoke(instance, pValue);
		setterWasCalled = true;
	}

	public void setToDefault() throws IllegalArgumentException, IllegalAccessException,
		InvocationTargetException
	{
		setter.invoke(instance, defaultValue);
	}

	/**
	 * @return the default as number: the value of a number, the first element of a vector, NaN
	 *         otherwise
	 */
	public double getDefaultValue()
	{
		if (defaultValue instanceof Number)
			return ((Number) defaultValue).doubleValue();
		if (defaultValue instanceof double[] && ((double[]) defaultValue).length > 0)
			return ((double[]) defaultValue)[0];
		if (defaultValue instanceof int[] && ((int[]) defaultValue).length > 0)
			return ((int[]) defaultValue)[0];
		return Double.NaN;
	}

	// ===============================================================

	public String getID()
	{
		return getClassName() + "." + getIdentifier();
	}

	public String getClassName()
	{
		return instance.getName();
	}

	public String getIdentifier()
	{
		return annotation.identifier().equals("") ? field.getName() : annotation.identifier();
	}

	public String getNameInUI()
	{
		NameInUI lNameInUI = field.getAnnotation(NameInUI.class);
		return lNameInUI != null ? lNameInUI.value() : getIdentifier();
	}

	public String getDescription()
	{
		Description lDescription = field.getAnnotation(Description.class);
		return lDescription != null ? lDescription.value() : "";
	}

	/**
	 * @return the identifier of the excluded value, or null if there is none
	 */
	public String getExclude()
	{
		return annotation.exclude().equals("") ? null : annotation.exclude();
	}

	public String getExcludeID()
	{
		return getClassName() + "." + getExclude();
	}

	public double getPriority()
	{
		return annotation.priority() + instance.getAdjustPriority();
	}

	public boolean getRequired()
	{
		return annotation.required();
	}

	public boolean isReadOnly()
	{
		return annotation.readOnly();
	}

	public boolean showWarningIfMissing()
	{
		return annotation.showWarningIfMissing();
	}

	public boolean setToDefaultIfMissing()
	{
		return annotation.setToDefaultIfMissing();
	}

	public boolean isSetterWasCalled()
	{
		return setterWasCalled;
	}

	/**
	 * @return the inspector tab filter of the value, empty if it is not shown
	 */
	public String getTabFilter()
	{
		return annotation.inspector();
	}

	public double getPosInInspector()
	{
		return annotation.posInInspector();
	}

	public boolean isAddedToTab()
	{
		return addedToTab;
	}

	public void setAddedToTab(boolean pAddedToTab)
	{
		this.addedToTab = pAddedToTab;
	}

	public SimEnvFactor getSimEnvFactorAnnotation()
	{
		return field.getAnnotation(SimEnvFactor.class);
	}

	/**
	 * @return the method domX() of the instance for field x, giving the allowed values, or null
	 */
	public Method getDomainMethod()
	{
		return findMethod("dom" + capitalize(field.getName()));
	}

	public InitValuesBase getInstance()
	{
		return instance;
	}

	public Field getField()
	{
		return field;
	}
}

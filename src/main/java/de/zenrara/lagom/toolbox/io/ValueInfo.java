package de.zenrara.lagom.toolbox.io;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;

/**
 * A value that is read through a getter: an init value or a probe value.
 */
public abstract class ValueInfo
{
	/**
	 * The value types with the tag that stands for them in the parameter files.
	 */
	public static enum Type
	{
		SCALAR_dOUBLE("double", double.class),
		VECTOR_dOUBLE("double[]", double[].class),
		MATRIX_dOUBLE("double[][]", double[][].class),
		CUBOID_dOUBLE("double[][][]", double[][][].class),
		SCALAR_BOOLEAN("boolean", boolean.class),
		SCALAR_STRING("String", String.class),
		VECTOR_STRING("String[]", String[].class),
		SCALAR_iNT("int", int.class),
		VECTOR_iNT("int[]", int[].class),
		MULTILINE_STRING("text", MultiLineText.class);

		private final String typeTag;
		private final Class<?> fieldClass;

		private Type(String pTypeTag, Class<?> pFieldClass)
		{
			this.typeTag = pTypeTag;
			this.fieldClass = pFieldClass;
		}

		public String getTypeTag()
		{
			return typeTag;
		}

		public Class<?> getFieldClass()
		{
			return fieldClass;
		}

		public static boolean tagIsKnownType(String pTag)
		{
			for (Type lType : values())
				if (lType.typeTag.equals(pTag))
					return true;
			return false;
		}
	}

	protected Type type;

	public Type getType()
	{
		return type;
	}

	public abstract <T> T invokeGetter() throws IllegalArgumentException, IllegalAccessException,
		InvocationTargetException;

	/**
	 * @return the number of single values: 1 for scalars, the number of elements of vectors,
	 *         matrices and cuboids
	 */
	public int getSize()
	{
		try
		{
			return countElements(invokeGetter());
		} catch (IllegalAccessException | InvocationTargetException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static int countElements(Object pValue)
	{
		if (pValue == null || !pValue.getClass().isArray())
			return 1;
		int lCount = 0;
		for (int i = 0; i < Array.getLength(pValue); i++)
		{
			Object lElement = Array.get(pValue, i);
			lCount += lElement != null && lElement.getClass().isArray() ? countElements(lElement) : 1;
		}
		return lCount;
	}
}

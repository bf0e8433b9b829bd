/*
 * Registry that maps each production function's getName string to its class and builds configured
 * instances by name. Constructing a factory registers the built-in classes in a static map shared
 * by all instances. buildProductionFunctionWithName then creates a fresh instance, attaches the
 * firm and calls init.
 */
package de.zenrara.lagom.generic.productionfunction;

import de.zenrara.lagom.exceptions.ParameterParserException;
import de.zenrara.lagom.generic.Firm;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import net.sf.oval.constraint.NotNull;
import net.sf.oval.guard.Guarded;

@Guarded
public class ProductionFunctionFactory
{
	/**
	 * TreeMap keeps the names sorted, so getProductionFunctionsNames returns them alphabetically.
	 */
	private static final Map<String, Class<? extends ProductionFunction>>	mapPF	=
																						new TreeMap<String, Class<? extends ProductionFunction>>();

	public ProductionFunctionFactory()
	{
		addFunction(CobbDouglasLinearProductionFunction.class);
		addFunction(ConstantElasticityProductionFunction.class);
		addFunction(ConstantElasticityProductionFunction2.class);
		addFunction(ConstantLinearProductionFunction.class);
		addFunction(LinearNestedInLeontieffProductionFunction.class);
		addFunction(PureLinearProductionFunction.class);
		addFunction(CobbDouglasProductionFunction.class);
		addFunction(NonConvexCobbDouglasBasedProductionFunction.class);
		addFunction(AlternativeNonConvexCobbDouglasBasedProductionFunction.class);
		addFunction(PureCesProductionFunction.class);
		addFunction(CesNestedInCesProductionFunction.class);
	}

	public static String getDefaultProductionFunctionName()
	{
		return "Linear Nested in Leontieff Production Function";
	}

	/**
	 * Creates a throwaway instance through the no-argument constructor only to read its name. A
	 * class whose name is already present replaces the earlier entry, and a failed instantiation
	 * is printed and not registered.
	 */
	public static void addFunction(@NotNull final Class<? extends ProductionFunction> pClass)
	{
		try
		{
			mapPF.put(pClass.newInstance().getName(), pClass);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Names are matched exactly; a name with no entry, for example before any factory was
	 * constructed, raises ParameterParserException.
	 */
	public static ProductionFunction buildProductionFunctionWithName(@NotNull final String pName, @NotNull final Firm pFirm,
		final int pNumSectors) throws ParameterParserException
	{
		final Class<? extends ProductionFunction> lClass = mapPF.get(pName);
		if (lClass == null)
		{
			throw (new ParameterParserException("The production function " + pName + " is unknown."));
		}
		try
		{
			final ProductionFunction lPF = lClass.newInstance();
			// The firm is attached before init so that an init override can use it.
			lPF.setFirm(pFirm);
			lPF.init(pNumSectors);
			return lPF;
		}
		catch (final InstantiationException e)
		{
			throw (new ParameterParserException("The production function " + pName + " is unknown."));
		}
		catch (final IllegalAccessException e)
		{
			throw (new ParameterParserException("The production function " + pName + " can't be constructed."));
		}
	}

	public static Collection<String> getProductionFunctionsNames()
	{
		return new LinkedList<String>(mapPF.keySet());
	}
}

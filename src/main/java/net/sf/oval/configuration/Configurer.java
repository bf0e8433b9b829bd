/*
 * Interface for a source of validation configuration. It supplies the constraint setup for a given
 * class, or a named constraint set by its id. Either lookup may throw OValException.
 */
package net.sf.oval.configuration;

import net.sf.oval.configuration.pojo.elements.ClassConfiguration;
import net.sf.oval.configuration.pojo.elements.ConstraintSetConfiguration;
import net.sf.oval.exception.OValException;

public interface Configurer
{
   public ClassConfiguration getClassConfiguration(Class<?> clazz) throws OValException;

   public ConstraintSetConfiguration getConstraintSetConfiguration(String constraintSetId) throws OValException;
}

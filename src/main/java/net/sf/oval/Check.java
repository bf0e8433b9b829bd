/*
 * Interface that validation constraints implement. A check carries an error code, a message with
 * substitution variables, profiles and a severity. isSatisfied decides whether a value passes. It
 * extends Serializable, so implementations are expected to be serializable.
 */
package net.sf.oval;

import java.io.Serializable;
import java.util.Map;

import net.sf.oval.context.OValContext;
import net.sf.oval.exception.OValException;

/**
 * The interface that must be implemented by all validation constraints.
 */
public interface Check extends Serializable
{
   public String getErrorCode();

   public String getMessage();

   public Map<String, String> getMessageVariables();

   public String[] getProfiles();

   public int getSeverity();

   /**
    * Receives both the object being validated and the specific value to test, plus the context and
    * the validator running the check. It may throw OValException instead of returning.
    */
   public boolean isSatisfied(
      Object validatedObject,
      Object valueToValidate,
      OValContext pContext,
      Validator pValidator) throws OValException;

   public void setErrorCode(String errorCode);

   public void setMessage(String message);

   public void setProfiles(String... profiles);

   public void setSeverity(int severity);

}

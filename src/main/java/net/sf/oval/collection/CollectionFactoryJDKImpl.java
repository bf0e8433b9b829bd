/*
 * Implements CollectionFactory with plain JDK collections, ArrayList for lists, HashMap for maps
 * and HashSet for sets. Every call returns a new, empty collection that is not shared with any
 * other caller.
 */
package net.sf.oval.collection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CollectionFactoryJDKImpl
   implements CollectionFactory
{
   /**
    * Create new CollectionFactory that uses the JDK collection implementations:
    * <ul>
    * <li>{@link java.util.ArrayList}
    * <li>{@link java.util.HashMap}
    * <li>{@link java.util.HashSet}
    * </ul>
    */
   public CollectionFactoryJDKImpl()
   {}

   public <ValueType> List<ValueType> createList()
   {
      return new ArrayList<ValueType>();
   }

   /**
    * The capacity goes straight to the ArrayList constructor, which throws
    * IllegalArgumentException for a negative value.
    */
   public <ValueType> List<ValueType> createList(final int initialCapacity)
   {
      return new ArrayList<ValueType>(initialCapacity);
   }

   public <KeyType, ValueType> Map<KeyType, ValueType> createMap()
   {
      return new HashMap<KeyType, ValueType>();
   }

   /**
    * For HashMap the capacity is only a sizing hint; HashMap rounds it up to a power of two and
    * still resizes past its load factor.
    */
   public <KeyType, ValueType> Map<KeyType, ValueType> createMap(final int initialCapacity)
   {
      return new HashMap<KeyType, ValueType>(initialCapacity);
   }

   public <ValueType> Set<ValueType> createSet()
   {
      return new HashSet<ValueType>();
   }

   public <ValueType> Set<ValueType> createSet(final int initialCapacity)
   {
      return new HashSet<ValueType>(initialCapacity);
   }
}

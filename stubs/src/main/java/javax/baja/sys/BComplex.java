/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.sys;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.naming.SlotPath;

/**
 * A value made of named slots: first the frozen ones of its class and superclasses, in field
 * order, then the dynamic ones in the order they were added. Each instance keeps its own values,
 * flags and facets; the slot list is guarded so tasks on other threads see it consistent.
 */
public abstract class BComplex extends BValue
{
	protected BComplex()
	{
		for (Slot slot : frozenSlots(getClass()))
		{
			BValue value = slot instanceof Property ? ((Property) slot).defaultValue : null;
			if (value instanceof BComplex)
			{
				value = value.newCopy();
				adopt(value, slot.getName());
			}
			slots.add(new Entry(slot, value, slot.flags, slot.facets));
		}
	}

	//region Frozen slots

	protected static Property newProperty(int flags, BValue defaultValue, BFacets facets)
	{
		return new Property(declaringClass(), null, flags, defaultValue, facets, null);
	}

	protected static Property newProperty(int flags, boolean defaultValue, BFacets facets)
	{
		return new Property(declaringClass(), null, flags, BBoolean.make(defaultValue), facets, null);
	}

	protected static Property newProperty(int flags, int defaultValue, BFacets facets)
	{
		return new Property(declaringClass(), null, flags, BInteger.make(defaultValue), facets, null);
	}

	protected static Property newProperty(int flags, String defaultValue, BFacets facets)
	{
		return new Property(declaringClass(), null, flags, BString.make(defaultValue), facets, null);
	}

	protected static Action newAction(int flags, BFacets facets)
	{
		return new Action(declaringClass(), flags, facets);
	}

	/**
	 * The default value is ignored in this stub, so the action keeps no parameter default, unlike
	 * Niagara, which keeps it as the action's parameter default.
	 */
	protected static Action newAction(int flags, BValue defaultValue, BFacets facets)
	{
		return new Action(declaringClass(), flags, facets);
	}

	protected static Topic newTopic(int flags, BFacets facets)
	{
		return new Topic(declaringClass(), flags, facets);
	}

	// The class whose static initialiser asked for the slot.
	private static Class<?> declaringClass()
	{
		return StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
			.walk(frames -> frames.map(StackWalker.StackFrame::getDeclaringClass)
				.filter(frameClass -> frameClass != BComplex.class).findFirst().get());
	}

	// Names each static slot field after the field, superclass slots first.
	static List<Slot> frozenSlots(Class<?> complexClass)
	{
		List<Slot> found = FROZEN_SLOTS.get(complexClass);
		if (found != null)
		{
			return found;
		}
		found = new ArrayList<>();
		if (BComplex.class.isAssignableFrom(complexClass.getSuperclass()))
		{
			found.addAll(frozenSlots(complexClass.getSuperclass()));
		}
		for (Field field : complexClass.getDeclaredFields())
		{
			if (Modifier.isStatic(field.getModifiers()) && Slot.class.isAssignableFrom(field.getType()))
			{
				try
				{
					field.setAccessible(true);
					Slot slot = (Slot) field.get(null);
					if (slot != null)
					{
						if (slot.name == null)
						{
							slot.name = field.getName();
						}
						found.add(slot);
					}
				}
				catch (IllegalAccessException accessException)
				{
					throw new BajaRuntimeException(accessException.toString());
				}
			}
		}
		FROZEN_SLOTS.putIfAbsent(complexClass, found);
		return found;
	}

	//endregion

	//region Values

	public BComplex getParent()
	{
		return parent;
	}

	public String getName()
	{
		return name;
	}

	public Property getProperty(String slotName)
	{
		Entry entry = find(slotName);
		return entry != null && entry.slot instanceof Property ? (Property) entry.slot : null;
	}

	public BValue get(String slotName)
	{
		Entry entry = find(slotName);
		return entry != null && entry.slot instanceof Property ? entry.value : null;
	}

	public BValue get(Property property)
	{
		return get(property.getName());
	}

	public void set(Property property, BValue value)
	{
		set(property, value, null);
	}

	/**
	 * Stores the value; on a running component a different value then calls changed().
	 */
	public void set(Property property, BValue value, Context cx)
	{
		BValue oldValue;
		synchronized (slots)
		{
			Entry entry = find(property.getName());
			if (entry == null)
			{
				throw new BajaRuntimeException("No slot " + property.getName() + " on " + getType());
			}
			oldValue = entry.value;
			if (Objects.equals(oldValue, value))
			{
				return;
			}
			adopt(value, property.getName());
			entry.value = value;
		}
		if (oldValue instanceof BComplex)
		{
			((BComplex) oldValue).adoptedBy(null);
		}
		valueChanged(property, value, cx);
	}

	void valueChanged(Property property, BValue value, Context cx)
	{
	}

	public String getString(Property property)
	{
		return ((BString) get(property)).getString();
	}

	public void setString(Property property, String value, Context cx)
	{
		set(property, BString.make(value), cx);
	}

	public boolean getBoolean(Property property)
	{
		return ((BBoolean) get(property)).getBoolean();
	}

	public void setBoolean(Property property, boolean value, Context cx)
	{
		set(property, BBoolean.make(value), cx);
	}

	public int getInt(Property property)
	{
		return ((BInteger) get(property)).getInt();
	}

	public void setInt(Property property, int value, Context cx)
	{
		set(property, BInteger.make(value), cx);
	}

	// Also reads an int, the form a double property declared with default 0 starts from.
	public double getDouble(Property property)
	{
		BValue value = get(property);
		return value instanceof BInteger ? ((BInteger) value).getInt() : ((BDouble) value).getDouble();
	}

	public void setDouble(Property property, double value, Context cx)
	{
		set(property, BDouble.make(value), cx);
	}

	//endregion

	//region Flags, facets, paths

	public int getFlags(Slot slot)
	{
		Entry entry = find(slot.getName());
		return entry == null ? 0 : entry.flags;
	}

	public void setFlags(Slot slot, int flags)
	{
		synchronized (slots)
		{
			Entry entry = find(slot.getName());
			if (entry != null)
			{
				entry.flags = flags;
			}
		}
	}

	public void setFacets(Slot slot, BFacets facets)
	{
		synchronized (slots)
		{
			Entry entry = find(slot.getName());
			if (entry != null)
			{
				entry.facets = facets;
			}
		}
	}

	public Property[] getDynamicPropertiesArray()
	{
		List<Property> dynamic = new ArrayList<>();
		synchronized (slots)
		{
			for (Entry entry : slots)
			{
				if (!entry.slot.isFrozen())
				{
					dynamic.add((Property) entry.slot);
				}
			}
		}
		return dynamic.toArray(new Property[0]);
	}

	/**
	 * The path of slot names from the root, such as /Services/AlarmService.
	 */
	public SlotPath getSlotPath()
	{
		StringBuilder path = new StringBuilder();
		for (BComplex node = this; node.getParent() != null; node = node.getParent())
		{
			path.insert(0, "/" + node.getName());
		}
		return new SlotPath(path.length() == 0 ? "/" : path.toString());
	}

	//endregion

	/**
	 * A deep copy: values, dynamic slots and flags, unparented and not running.
	 */
	@Override
	public BValue newCopy()
	{
		BComplex copy;
		try
		{
			Constructor<? extends BComplex> constructor = getClass().getDeclaredConstructor();
			constructor.setAccessible(true);
			copy = constructor.newInstance();
		}
		catch (ReflectiveOperationException copyException)
		{
			throw new BajaRuntimeException("Cannot copy " + getType() + ": " + copyException);
		}
		synchronized (slots)
		{
			for (Entry entry : slots)
			{
				String slotName = entry.slot.getName();
				BValue value = entry.value == null ? null : entry.value.newCopy();
				copy.adopt(value, slotName);
				if (entry.slot.isFrozen())
				{
					Entry copied = copy.find(slotName);
					copied.value = value;
					copied.flags = entry.flags;
					copied.facets = entry.facets;
				}
				else
				{
					Property property = new Property(null, slotName, entry.flags, null, null, copy);
					copy.slots.add(new Entry(property, value, entry.flags, entry.facets));
				}
			}
		}
		return copy;
	}

	//region Slot table

	Entry find(String slotName)
	{
		synchronized (slots)
		{
			for (Entry entry : slots)
			{
				if (entry.slot.getName().equals(slotName))
				{
					return entry;
				}
			}
		}
		return null;
	}

	void adopt(BValue value, String slotName)
	{
		if (value instanceof BComplex)
		{
			BComplex child = (BComplex) value;
			if (child.parent != null && child.parent != this)
			{
				throw new BajaRuntimeException("Already parented: " + child.getSlotPath());
			}
			child.parent = this;
			child.name = slotName;
		}
	}

	void adoptedBy(BComplex newParent)
	{
		parent = newParent;
	}

	static final class Entry
	{
		Entry(Slot slot, BValue value, int flags, BFacets facets)
		{
			this.slot = slot;
			this.value = value;
			this.flags = flags;
			this.facets = facets;
		}

		final Slot slot;
		BValue value;
		int flags;
		BFacets facets;
	}

	final List<Entry> slots = new ArrayList<>();
	private volatile BComplex parent;
	private volatile String name;

	private static final Map<Class<?>, List<Slot>> FROZEN_SLOTS = new ConcurrentHashMap<>();

	//endregion
}

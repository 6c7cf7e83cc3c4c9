/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.sys;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.baja.naming.BOrd;

/**
 * A complex that lives in the station tree: it is started by the host, is told of changes while
 * running, holds dynamic slots and runs actions.
 */
public class BComponent extends BComplex
{
	//region Life cycle

	public void started() throws Exception
	{
	}

	public void changed(Property property, Context context)
	{
	}

	public boolean isRunning()
	{
		return running;
	}

	/**
	 * The host's start of a component tree, parent first: mark it running, call started(), then
	 * start its child components. A start that throws is logged and the tree goes on starting.
	 */
	public void start()
	{
		running = true;
		try
		{
			started();
		}
		catch (Exception startException)
		{
			LOG.severe("Start failed [" + getSlotPath().getBody() + "]: " + startException);
		}
		for (BComponent child : getChildComponents())
		{
			if (!child.isRunning())
			{
				child.start();
			}
		}
	}

	@Override
	void valueChanged(Property property, BValue value, Context cx)
	{
		if (running)
		{
			if (value instanceof BComponent && !((BComponent) value).isRunning())
			{
				((BComponent) value).start();
			}
			changed(property, cx);
		}
	}

	//endregion

	//region Dynamic slots

	public Property add(String slotName, BValue value)
	{
		return add(slotName, value, 0);
	}

	/**
	 * Adds a dynamic slot. A name ending in "?" takes the first free name: the name itself, then
	 * the name with its trailing number counted up (device_duplicate1, device_duplicate2, ...).
	 * A name that is not a legal slot name (see SlotPath.escape) is refused.
	 */
	public Property add(String slotName, BValue value, int flags)
	{
		Property property;
		synchronized (slots)
		{
			if (slotName.endsWith("?"))
			{
				slotName = freeName(slotName.substring(0, slotName.length() - 1));
			}
			else if (find(slotName) != null)
			{
				throw new BajaRuntimeException("Duplicate slot name: " + slotName);
			}
			if (!slotName.matches("[A-Za-z_$][A-Za-z0-9_$]*"))
			{
				throw new BajaRuntimeException("Illegal slot name: " + slotName);
			}
			property = new Property(null, slotName, flags, null, null, this);
			adopt(value, slotName);
			slots.add(new Entry(property, value, flags, null));
		}
		if (running && value instanceof BComponent)
		{
			((BComponent) value).start();
		}
		return property;
	}

	private String freeName(String baseName)
	{
		if (find(baseName) == null)
		{
			return baseName;
		}
		int digits = baseName.length();
		while (digits > 0 && Character.isDigit(baseName.charAt(digits - 1)))
		{
			digits--;
		}
		String prefix = baseName.substring(0, digits);
		int number = digits < baseName.length() ? Integer.parseInt(baseName.substring(digits)) + 1 : 1;
		while (find(prefix + number) != null)
		{
			number++;
		}
		return prefix + number;
	}

	public void remove(Property property)
	{
		BValue removed = null;
		synchronized (slots)
		{
			Entry entry = find(property.getName());
			if (entry != null && !entry.slot.isFrozen())
			{
				slots.remove(entry);
				removed = entry.value;
			}
		}
		if (removed instanceof BComplex)
		{
			((BComplex) removed).adoptedBy(null);
		}
	}

	public BComponent[] getChildComponents()
	{
		return getChildren(BComponent.class);
	}

	/**
	 * The values of this component's properties that are of the given class, in slot order.
	 */
	@SuppressWarnings("unchecked")
	public <T> T[] getChildren(Class<T> childClass)
	{
		List<T> children = new ArrayList<>();
		synchronized (slots)
		{
			for (Entry entry : slots)
			{
				if (entry.slot instanceof Property && childClass.isInstance(entry.value))
				{
					children.add((T) entry.value);
				}
			}
		}
		return children.toArray((T[]) Array.newInstance(childClass, children.size()));
	}

	//endregion

	//region Actions and topics

	/**
	 * Runs the component's do&lt;Action&gt; method, with the argument when the method takes one.
	 */
	public BValue invoke(Action action, BValue argument, Context cx)
	{
		String actionName = action.getName();
		String methodName = "do" + Character.toUpperCase(actionName.charAt(0)) + actionName.substring(1);
		for (Method method : getClass().getMethods())
		{
			if (method.getName().equals(methodName))
			{
				try
				{
					Object result = method.getParameterCount() == 0 ? method.invoke(this) : method.invoke(this, argument);
					return result instanceof BValue ? (BValue) result : null;
				}
				catch (InvocationTargetException actionException)
				{
					if (actionException.getCause() instanceof RuntimeException)
					{
						throw (RuntimeException) actionException.getCause();
					}
					throw new BajaRuntimeException(actionException.getCause().toString());
				}
				catch (IllegalAccessException accessException)
				{
					throw new BajaRuntimeException(accessException.toString());
				}
			}
		}
		throw new BajaRuntimeException("No action method " + methodName + " on " + getType());
	}

	/**
	 * Does nothing in this stub; Niagara's fire hands the event on to the topic's links and
	 * subscribers.
	 */
	public void fire(Topic topic, BValue event, Context cx)
	{
	}

	//endregion

	public void lease()
	{
	}

	public BOrd getNavOrd()
	{
		return BOrd.make("station:|slot:" + getSlotPath().getBody());
	}

	private volatile boolean running;

	private static final Logger LOG = Logger.getLogger("baja.sys");
}

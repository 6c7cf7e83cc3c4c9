/*
 * Turns a decoded JSON object into Niagara points under a device component, creating or updating
 * one slot per primitive value. Nested objects and arrays are mirrored as folders or, when
 * flattening is on, written straight into the parent. processPoints drives the walk through
 * handleJsonObject and handleJsonArray, which recurse into each other and hand primitives to
 * addJsonPrimitive. A single slotsAdded list is shared by the whole walk and collects the names it
 * touches; removeOldSlots runs afterwards and deletes value slots whose names never appeared. A
 * nesting level is passed down so that generateHistory can build history names relative to folder
 * depth.
 */
package solutions.onesight.ossChirpManager.decode;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.baja.history.ext.BBooleanCovHistoryExt;
import javax.baja.history.ext.BBooleanIntervalHistoryExt;
import javax.baja.history.ext.BCovHistoryExt;
import javax.baja.history.ext.BIntervalHistoryExt;
import javax.baja.history.ext.BNumericCovHistoryExt;
import javax.baja.history.ext.BNumericIntervalHistoryExt;
import javax.baja.history.ext.BStringCovHistoryExt;
import javax.baja.history.ext.BStringIntervalHistoryExt;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.util.BFolder;
import javax.baja.util.BFormat;

import solutions.onesight.ossChirpManager.device.BDeviceConfig;
import solutions.onesight.ossChirpManager.device.BFieldEnum;
import solutions.onesight.ossChirpManager.log.OssModuleLog;
import solutions.onesight.ossChirpManager.manager.BDeviceHistory;
import solutions.onesight.ossChirpManager.points.BJsonBoolean;
import solutions.onesight.ossChirpManager.points.BJsonNumeric;
import solutions.onesight.ossChirpManager.points.BJsonString;

/**
 * Generate points
 */

public class GenericPointDecoder
{
	/**
	 * Processes the points within a device. It adds the needed points to the device parameter
	 *
	 * @param slotParent  The device to add the components to.
	 * @param config Config
	 * @param hConfig History Configuration
	 * @param dataElement  JSON object containing the received data
	 */

	public static void processPoints(BComponent slotParent, BDeviceConfig config, BDeviceHistory hConfig, JsonElement dataElement)
	{
		// Any exception from the walk is caught and logged with the device's slot path; points
		// written before the failure stay, and old-slot removal is skipped for that update.
		try
		{
			JsonObject dataObject = dataElement.getAsJsonObject();
			ArrayList<String> slotsAdded = new ArrayList<>();
			// Ignore keys are split on commas without trimming, so each entry must equal a JSON
			// key exactly; the list is applied at every nesting depth, not only the top.
			List<String> ignoreList = Arrays.asList(config.getKeyIgnoreList().split(","));
			// Starts at level 2; each folder level adds one, and history names climb that many
			// parents.
			handleJsonObject(slotParent, config, hConfig, ignoreList, dataObject, slotsAdded, 2);
			// Remove old slots that arent present in slotsAdded, unless the decoded slots are pinned
			if (config.getRemoveOldSlots() && !config.getPinDecodeSlots())
			{
				// Because slotsAdded holds plain names from all depths, a name seen at any level
				// protects slots of that name in every folder.
				removeOldSlots(slotParent, slotsAdded);
			}
		}
		catch (Exception processException)
		{
			OssModuleLog.error("Points processing exception [" + slotParent.getSlotPath() + "]: " + processException.getMessage());
		}
	}

	private static BValue createNewValue(JsonElement dataElement)
	{
		// Maps a JSON primitive to a bare slot value: numbers become BDouble, booleans BBoolean
		// and strings BString; a non-primitive element yields null, which the caller logs as an
		// invalid type.
		BValue newValue = null;
		if (dataElement.isJsonPrimitive())
		{
			JsonPrimitive dataPrimitive = dataElement.getAsJsonPrimitive();
			if (dataPrimitive.isNumber())
			{
				newValue = BDouble.make(dataPrimitive.getAsDouble());
			}
			else if (dataPrimitive.isBoolean())
			{
				newValue = BBoolean.make(dataPrimitive.getAsBoolean());
			}
			else if (dataPrimitive.isString())
			{
				newValue = BString.make(dataPrimitive.getAsString());
			}
		}
		return newValue;
	}

	private static BComponent createNewComponent(JsonElement dataElement)
	{
		// Component counterpart of createNewValue, wrapping the value in a BJsonNumeric,
		// BJsonBoolean or BJsonString point.
		BComponent newComponent = null;
		if (dataElement.isJsonPrimitive())
		{
			JsonPrimitive dataPrimitive = dataElement.getAsJsonPrimitive();
			if (dataPrimitive.isNumber())
			{
				newComponent = new BJsonNumeric(dataPrimitive.getAsDouble());
			}
			else if (dataPrimitive.isBoolean())
			{
				newComponent = new BJsonBoolean(dataElement.getAsBoolean());
			}
			else if (dataPrimitive.isString())
			{
				newComponent = new BJsonString(dataElement.getAsString());
			}
		}
		return newComponent;
	}

	private static void removeOldSlots(BComponent slotParent, ArrayList<String> slotsAdded)
	{
		for (Property prop : slotParent.getDynamicPropertiesArray())
		{
			// Folders are recursed into whether or not their name was seen, but are never deleted
			// themselves, because they are not among the removable types below.
			if (prop.toString().contains("baja:Folder")) removeOldSlots(slotParent.get(prop).asComponent(), slotsAdded);
			if (!slotsAdded.contains(prop.getName()))
			{
				System.out.println(prop.getName());
				BValue slot = slotParent.get(prop);
				// Only bare values and JSON point components are removed, so other dynamic
				// children, such as folders or user-added components, stay even when the payload
				// no longer has them.
				if (slot instanceof BDouble || slot instanceof BBoolean || slot instanceof BString || slot instanceof BJsonString ||
					slot instanceof BJsonBoolean || slot instanceof BJsonNumeric)
				{
					slotParent.remove(prop);
				}
			}
		}
	}

	/**
	 * Add JsonPrimitive
	 * @param name Name of point
	 * @param primitive Property Data
	 * @param slotsAdded Keep track of new points
	 */

	private static void addJsonPrimitive(BComponent slotParent, BDeviceConfig config, BDeviceHistory hConfig, String name, JsonPrimitive primitive, ArrayList<String> slotsAdded, int level)
	{
		BComponent newComponent = null;
		BValue newValue = null;
		// Escaping makes any JSON key a legal slot name; the escaped form is what is looked up,
		// stored and recorded in slotsAdded.
		String slotName = SlotPath.escape(name);
		final Property valueSlot = slotParent.getProperty(slotName);
		// summary and read-only
		int slotFlags = 65;
		// Slot mode stores bare values on the parent; any other decode type creates point
		// components, which can carry history extensions.
		if (config.getFieldDecodeType().equals(BFieldEnum.Slot))
		{
			newValue = createNewValue(primitive);
		}
		else
		{
			newComponent = createNewComponent(primitive);
		}
		if (newValue == null && newComponent == null)
		{
			OssModuleLog.error("Invalid data type: " + slotParent.getSlotPath().getBody() + "/" + name);
		}
		else
		{
			if (valueSlot == null)
			{
				if (newComponent != null)
				{
					// History extensions are added only when a component point is first created,
					// not on later updates, and only while auto history extensions are enabled.
					slotParent.add(slotName, newComponent, slotFlags);
					if (hConfig.getEnableAutoHistoryExtensions()) generateHistory(hConfig, newComponent, slotName, level);
				}
				else
				{
					slotParent.add(slotName, newValue, slotFlags);
				}
			}
			else
			{
				if (config.getFieldDecodeType().equals(BFieldEnum.Component))
				{
					// Finds the existing point by name; a point whose type does not match the
					// incoming primitive keeps its value and is logged as a mismatch.
					for (BComponent child : slotParent.getChildComponents())
					{
						if (child.getName().equals(slotName))
						{
							child.lease();
							if (primitive.isNumber() && child instanceof BJsonNumeric) ((BJsonNumeric) child).assignValue(primitive.getAsDouble());
							else if (primitive.isBoolean() && child instanceof BJsonBoolean) ((BJsonBoolean) child).assignValue(primitive.getAsBoolean());
							else if (primitive.isString() && child instanceof BJsonString) ((BJsonString) child).assignValue(primitive.getAsString());
							else OssModuleLog.error("Mismatched type: " + slotParent.getSlotPath().getBody() + "/" + slotName);
							break;
						}
					}
				}
				else
				{
					// An existing slot is overwritten only when the value type matches; for
					// example, a number arriving for a BString slot is logged and the old string
					// is kept.
					if (valueSlot.getType().equals(newValue.getType()))
					{
						slotParent.set(valueSlot, newValue);
						// ORing in the existing flags keeps any flags already on the slot while
						// making sure summary and read-only are set.
						slotFlags |= slotParent.getFlags(valueSlot);
						slotParent.setFlags(valueSlot, slotFlags);
					}
					else
					{
						OssModuleLog.error("Mismatched type: " + slotParent.getSlotPath().getBody() + "/" + slotName);
					}
				}

			}
			// Reached on a type mismatch too, so a mismatched slot is still recorded and is not
			// removed as stale.
			if (!slotsAdded.contains(slotName))
			{
				slotsAdded.add(slotName);
			}
		}
	}

	private static void generateHistory(BDeviceHistory hConfig, BComponent point, String slotName, int level)
	{
		BComponent[] childComponents = point.getChildComponents();
		// Adds one "parent." per level; a top-level point arrives with level 3, giving
		// "%parent.parent.parent.name%_%parent.name%".
		String historyName = "%";
		for (int i = 0; i < level;i++)
		{
			historyName = historyName + "parent.";
		}
		historyName = historyName + "name%_%parent.name%";
		// Both lists are split on commas and matched exactly against the escaped slot name; a name
		// listed in both gets only a COV extension, because that branch is tested first.
		ArrayList<String> covNames = new ArrayList<String>(Arrays.asList(hConfig.getCovHistoryFieldNames().split(",")));
		ArrayList<String> intervalNames = new ArrayList<String>(Arrays.asList(hConfig.getIntervalHistoryFieldNames().split(",")));
		if (covNames.contains(slotName))
		{
			BCovHistoryExt historyExt = null;
			boolean exists = false;
			// Any existing COV extension blocks adding another, so repeated calls add at most one
			// here.
			for (BComponent child : childComponents)
			{
				if (child instanceof BCovHistoryExt)
				{
					exists = true;
					break;
				}
			}
			if (!exists)
			{
				// The extension type follows the point class; a component of any other class gets
				// no extension.
				if (point instanceof BJsonNumeric)
				{
					historyExt = new BNumericCovHistoryExt();
				}
				if (point instanceof BJsonBoolean)
				{
					historyExt = new BBooleanCovHistoryExt();
				}
				if (point instanceof BJsonString)
				{
					historyExt = new BStringCovHistoryExt();
				}
				if (historyExt != null)
				{
					historyExt.setHistoryName(BFormat.make(historyName));
					point.add("CovHistory",historyExt);
					historyExt.setEnabled(true);
				}
			}
		}
		else if (intervalNames.contains(slotName))
		{
			BIntervalHistoryExt historyExt = null;
			boolean exists = false;
			for (BComponent child : childComponents)
			{
				if (child instanceof BIntervalHistoryExt)
				{
					exists = true;
					break;
				}
			}
			if (!exists)
			{
				if (point instanceof BJsonNumeric)
				{
					historyExt = new BNumericIntervalHistoryExt();
				}
				if (point instanceof BJsonBoolean)
				{
					historyExt = new BBooleanIntervalHistoryExt();
				}
				if (point instanceof BJsonString)
				{
					historyExt = new BStringIntervalHistoryExt();
				}
				if (historyExt != null)
				{
					// Interval extensions take their sampling interval from the history
					// configuration's default.
					historyExt.setInterval(hConfig.getDefaultInterval());
					historyExt.setHistoryName(BFormat.make(historyName));
					point.add("IntervalHistory", historyExt);
					historyExt.setEnabled(true);
				}
			}
		}
	}

	private static void handleJsonObject(BComponent slotParent, BDeviceConfig config, BDeviceHistory hConfig, List<String> ignoreList, JsonObject obj, ArrayList<String> slotsAdded, int level)
	{
		// Keys are sorted so slots are created and visited in alphabetical order, whatever their
		// order in the payload.
		String[] keySet = obj.keySet().toArray(new String[0]);
		Arrays.sort(keySet);

		for (String entryKey : keySet)
		{
			if (! ignoreList.contains(entryKey))
			{
				JsonElement element = obj.get(entryKey);
				// Folders are named like points, escaped so that any key is a legal slot name.
				String slotName = SlotPath.escape(entryKey);
				if (element.isJsonPrimitive())
				{
					// Primitives get level plus one, so a point's history name climbs one parent
					// more than its container's level.
					addJsonPrimitive(slotParent, config, hConfig, entryKey, element.getAsJsonPrimitive(), slotsAdded, level + 1);
				}
				else if (element.isJsonObject())
				{
					if (! config.getFlattenPayloadStructure())
					{
						// An existing folder of the same name is reused, so its points keep their
						// values and extensions across updates; otherwise a new folder is added.
						BValue childNode = slotParent.get(slotName);
						BFolder objectFolder = new BFolder();
						if (childNode instanceof BFolder)
						{
							objectFolder = (BFolder) childNode;
							slotsAdded.add(slotName);
						}
						else
						{
							slotParent.add(slotName, objectFolder);
							slotsAdded.add(slotName);
						}
						handleJsonObject(objectFolder, config, hConfig, ignoreList, element.getAsJsonObject(), slotsAdded, level + 1);
					}
					else
					{
						// When flattening, nested keys land in the same parent at the same level,
						// so equal keys in different sub-objects share one slot and the one
						// visited last sets its value.
						handleJsonObject(slotParent, config, hConfig, ignoreList, element.getAsJsonObject(), slotsAdded, level);
					}
				}
				else if (element.isJsonArray())
				{
					if (! config.getFlattenPayloadStructure())
					{
						BValue childNode = slotParent.get(slotName);
						BFolder arrayFolder = new BFolder();
						if (childNode instanceof BFolder)
						{
							arrayFolder = (BFolder) childNode;
							slotsAdded.add(slotName);
						}
						else
						{
							slotParent.add(slotName, arrayFolder);
							slotsAdded.add(slotName);
						}
						handleJsonArray(arrayFolder, config, hConfig, ignoreList, entryKey, element.getAsJsonArray(), slotsAdded, level + 1);
					}
					else
					{
						handleJsonArray(slotParent, config, hConfig, ignoreList, entryKey, element.getAsJsonArray(), slotsAdded, level);
					}
				}
			}
		}
	}

	private static void handleJsonArray(BComponent slotParent, BDeviceConfig config, BDeviceHistory hConfig, List<String> ignoreList, String name, JsonArray array, ArrayList<String> slotsAdded, int level)
	{
		// Elements are named by position, "Idx0", "Idx1" and so on; when flattening, the array's
		// key is prefixed, so "temps": [20, 21] yields "temps_Idx0" and "temps_Idx1" in the
		// parent.
		List<JsonElement> list = array.asList();
		int arrayIndex = 0;
		String prepend = "";
		if (config.getFlattenPayloadStructure())
		{
			prepend = name + "_";
		}
		String arrName = "";
		for (JsonElement element : list)
		{
			arrName = prepend + "Idx" + arrayIndex++;
			if (element.isJsonPrimitive())
			{
				addJsonPrimitive(slotParent, config, hConfig, arrName, element.getAsJsonPrimitive(), slotsAdded, level + 1);
			}
			else if (element.isJsonObject())
			{
				if (! config.getFlattenPayloadStructure())
				{
					BValue childNode = slotParent.get(arrName);
					BFolder objectFolder = new BFolder();
					if (childNode instanceof BFolder)
					{
						objectFolder = (BFolder) childNode;
					}
					else
					{
						slotParent.add(arrName, objectFolder);
						slotsAdded.add(arrName);
					}
					handleJsonObject(objectFolder, config, hConfig, ignoreList, element.getAsJsonObject(), slotsAdded, level + 1);
				}
				else
				{
					handleJsonObject(slotParent, config, hConfig, ignoreList, element.getAsJsonObject(), slotsAdded, level);
				}
			}
			else if (element.isJsonArray())
			{
				if (! config.getFlattenPayloadStructure())
				{
					BValue childNode = slotParent.get(arrName);
					BFolder arrayFolder = new BFolder();
					if (childNode instanceof BFolder)
					{
						arrayFolder = (BFolder) childNode;
						slotsAdded.add(arrName);
					}
					else
					{
						slotParent.add(arrName, arrayFolder);
						slotsAdded.add(arrName);
					}
					handleJsonArray(arrayFolder, config, hConfig, ignoreList, arrName, element.getAsJsonArray(), slotsAdded, level + 1);
				}
				else
				{
					// A nested array in flattened mode passes its own element name as the prefix,
					// so [[1]] under key "a" becomes slot "a_Idx0_Idx0".
					handleJsonArray(slotParent, config, hConfig, ignoreList, arrName, element.getAsJsonArray(), slotsAdded, level);
				}
			}
		}
	}
}

/*
 * Drives BPointsFolder.update directly with parsed JSON objects on a started device. The tests
 * check how each decode setting in the device's config and history components shapes the slots it
 * makes: plain values or point components, flattened or nested structure, automatic history
 * extensions, removal of old slots, and the manual add and delete actions. The out helper reads a
 * point component's out slot as text, where value and status show together, as in 40.0 {ok}.
 */
package solutions.onesight.ossChirpManager.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BString;
import javax.baja.util.BFolder;

import org.junit.Test;

import solutions.onesight.ossChirpManager.TestStation;

public class BPointsFolderTest
{
	/**
	 * A fresh device in its own station gives each test a points folder with no dynamic slots yet,
	 * which the slot counts below depend on.
	 */
	private static BOssChirpstackDevice startedDevice()
	{
		return TestStation.start(new BOssChirpstackDevice());
	}

	private static void update(BOssChirpstackDevice device, String json)
	{
		// Passes the device's own config and history components, so a setting a test changes on
		// them takes effect on the next call.
		device.getPoints().update(device.getDeviceConfig(), device.getDeviceHistory(), JsonParser.parseString(json).getAsJsonObject(), false);
	}

	private static String out(BComponent parent, String pointName)
	{
		return parent.get(pointName).asComponent().get("out").toString();
	}

	@Test
	public void decodesPayloadInSlotAndComponentMode()
	{
		BOssChirpstackDevice device = startedDevice();
		BPointsFolder points = device.getPoints();
		// In the default slot mode, the number, boolean and string fields become plain value slots
		// of matching type, while the bytes key gets no slot at all.
		update(device, "{\"temperature\":21.5,\"open\":true,\"label\":\"hall\",\"bytes\":\"AQ==\"}");
		assertEquals(BDouble.make(21.5), points.get("temperature"));
		assertEquals(BBoolean.TRUE, points.get("open"));
		assertEquals(BString.make("hall"), points.get("label"));
		assertNull(points.get("bytes"));
		// A newly decoded slot is expected to carry the flags 65.
		assertEquals(65, points.getFlags(points.getProperty("temperature")));
		// a type change keeps the old value
		update(device, "{\"temperature\":\"warm\"}");
		assertEquals(BDouble.make(21.5), points.get("temperature"));

		// In Component mode each field becomes a point component whose out holds value and status.
		// The identity check below shows that a later update writes into the same component
		// instead of replacing it.
		device.getDeviceConfig().setFieldDecodeType(BFieldEnum.Component);
		update(device, "{\"humidity\":40,\"alarm\":false,\"mode\":\"eco\"}");
		assertEquals("40.0 {ok}", out(points, "humidity"));
		assertEquals("false {ok}", out(points, "alarm"));
		assertEquals("eco {ok}", out(points, "mode"));
		BComponent humidity = points.get("humidity").asComponent();
		update(device, "{\"humidity\":55}");
		assertEquals("55.0 {ok}", out(points, "humidity"));
		assertTrue(humidity == points.get("humidity"));
		// a type change is logged, and the keys after it are still decoded
		update(device, "{\"humidity\":\"wet\",\"mode\":\"away\"}");
		// humidity keeps 55.0 with ok status, so the mismatched string changes neither the value
		// nor the status.
		assertEquals("55.0 {ok}", out(points, "humidity"));
		assertEquals("away {ok}", out(points, "mode"));
	}

	@Test
	public void flattensOrFoldsNestedObjectsAndArrays()
	{
		// One nested object and one array holding a number and an object cover both structure
		// modes.
		String payload = "{\"obj\":{\"x\":1},\"arr\":[5,{\"y\":true}]}";
		BOssChirpstackDevice flat = startedDevice();
		// Flattened, nested keys land directly in the points folder. x and y keep their own names,
		// while an array element without a key is named after its array and index, as arr_Idx0.
		update(flat, payload);
		assertEquals(BDouble.make(1), flat.getPoints().get("x"));
		assertEquals(BDouble.make(5), flat.getPoints().get("arr_Idx0"));
		assertEquals(BBoolean.TRUE, flat.getPoints().get("y"));

		BOssChirpstackDevice folded = startedDevice();
		// Unflattened, obj and arr become folders, array elements are named Idx0 and Idx1, and an
		// object element becomes its own folder. Decoding the same payload twice still leaves 2
		// dynamic properties, so the second pass reuses the folders instead of adding numbered
		// copies.
		folded.getDeviceConfig().setFlattenPayloadStructure(false);
		update(folded, payload);
		update(folded, payload);
		BComponent arr = folded.getPoints().get("arr").asComponent();
		assertEquals(BDouble.make(1), folded.getPoints().get("obj").asComponent().get("x"));
		assertEquals(BDouble.make(5), arr.get("Idx0"));
		assertEquals(BBoolean.TRUE, arr.get("Idx1").asComponent().get("y"));
		assertEquals(2, folded.getPoints().getDynamicPropertiesArray().length);
		// keys that are not legal slot names make escaped folders, and the rest is still decoded
		update(folded, "{\"my obj\":{\"x\":2},\"my-arr\":[3],\"z\":4}");
		// A space in a key is escaped as $20 and a dash as $2d.
		assertEquals(BDouble.make(2), folded.getPoints().get("my$20obj").asComponent().get("x"));
		assertEquals(BDouble.make(3), folded.getPoints().get("my$2darr").asComponent().get("Idx0"));
		assertEquals(BDouble.make(4), folded.getPoints().get("z"));
	}

	@Test
	public void makesHistoryExtensionsOnlyWhileAutoHistoryIsEnabled()
	{
		BOssChirpstackDevice device = startedDevice();
		BPointsFolder points = device.getPoints();
		// Component mode is set first so each field is a point component able to hold history
		// extensions.
		device.getDeviceConfig().setFieldDecodeType(BFieldEnum.Component);
		device.getDeviceHistory().setCovHistoryFieldNames("temperature,level");
		device.getDeviceHistory().setIntervalHistoryFieldNames("level,mode,depth,arr_Idx0");
		// Auto history is still off, so temperature gets no CovHistory child even though it is
		// listed for COV history.
		update(device, "{\"temperature\":21.5}");
		assertNull(points.get("temperature").asComponent().get("CovHistory"));

		device.getDeviceHistory().setEnableAutoHistoryExtensions(true);
		// level is in both lists but gets only CovHistory, so the COV list wins for a name found
		// in both. depth, nested in obj, and arr_Idx0 are matched by their flattened names.
		update(device, "{\"level\":3,\"mode\":\"eco\",\"other\":true,\"obj\":{\"depth\":1},\"arr\":[2]}");
		assertNotNull(points.get("level").asComponent().get("CovHistory"));
		assertNull(points.get("level").asComponent().get("IntervalHistory"));
		BComponent interval = points.get("mode").asComponent().get("IntervalHistory").asComponent();
		// With no interval set in this test the interval reads 15 minutes. The history name is a
		// format built from the point's name and a name three parents up.
		assertEquals("15 minutes", interval.get("interval").toString());
		assertEquals("%parent.parent.parent.name%_%parent.name%", interval.get("historyName").toString());
		// flattened nested fields sit in the same folder, so their history names climb as far
		assertEquals(interval.get("historyName"), points.get("depth").asComponent().get("IntervalHistory").asComponent().get("historyName"));
		assertEquals(interval.get("historyName"), points.get("arr_Idx0").asComponent().get("IntervalHistory").asComponent().get("historyName"));
		// other is in neither list and ends with just one child component, so an unlisted field
		// gets no extension.
		assertEquals(1, points.get("other").asComponent().getChildComponents().length);
	}

	@Test
	public void removesOldSlotsOnlyWhenSetAndNotPinned()
	{
		BOssChirpstackDevice device = startedDevice();
		BPointsFolder points = device.getPoints();
		device.getDeviceConfig().setFlattenPayloadStructure(false);
		device.getDeviceConfig().setRemoveOldSlots(true);
		// removeOldSlots is set but slots are still pinned, so a payload that drops b and empties
		// obj removes nothing.
		update(device, "{\"a\":1,\"b\":2,\"obj\":{\"c\":3}}");
		update(device, "{\"a\":1,\"obj\":{}}");
		assertNotNull(points.get("b"));
		assertNotNull(points.get("obj").asComponent().get("c"));

		// Unpinning lets the same payload remove b at the top level and c inside the kept obj
		// folder, while a, still in the payload, stays.
		device.getDeviceConfig().setPinDecodeSlots(false);
		update(device, "{\"a\":1,\"obj\":{}}");
		assertNull(points.get("b"));
		assertNull(points.get("obj").asComponent().get("c"));
		assertNotNull(points.get("a"));

		// With removal switched off, a survives a payload that lacks it.
		device.getDeviceConfig().setRemoveOldSlots(false);
		update(device, "{\"d\":1}");
		assertNotNull(points.get("a"));
	}

	@Test
	public void addsSanitisedUniqueSlotsAndDeletesOnlySimpleValues()
	{
		BOssChirpstackDevice device = startedDevice();
		BPointsFolder points = device.getPoints();
		// The spaces around the name are trimmed and the inner space escaped, giving room$20temp.
		// The second name clashes with it and gets the suffix 1. The leading digit is escaped as
		// $31, and the blank name adds nothing, leaving 3 slots.
		points.addNumericSlot(BString.make(" room temp "));
		points.addNumericSlot(BString.make("room temp"));
		points.addBooleanSlot(BString.make("1st"));
		points.addStringSlot(BString.make("   "));
		assertEquals(BDouble.DEFAULT, points.get("room$20temp"));
		assertEquals(BDouble.DEFAULT, points.get("room$20temp1"));
		assertEquals(BBoolean.FALSE, points.get("$31st"));
		assertEquals(3, points.getDynamicPropertiesArray().length);

		// This makes six dynamic slots. deleteDecodeSlots removes the four plain values and keeps
		// the group folder and the point component n, leaving 2.
		points.addStringSlot(BString.make("label"));
		points.add("group", new BFolder());
		device.getDeviceConfig().setFieldDecodeType(BFieldEnum.Component);
		update(device, "{\"n\":1}");
		points.deleteDecodeSlots();
		assertEquals(2, points.getDynamicPropertiesArray().length);
		assertNotNull(points.get("n"));
		assertNotNull(points.get("group"));
	}
}

package solutions.onesight.ossChirpManager.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonParser;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BString;

import org.junit.Test;

public class BPointsFolderTest
{
	private static BOssChirpstackDevice startedDevice()
	{
		BComponent station = new BComponent();
		BOssChirpstackDevice device = new BOssChirpstackDevice();
		station.add("device", device);
		station.start();
		return device;
	}

	private static void update(BOssChirpstackDevice device, String json)
	{
		device.getPoints().update(device.getDeviceConfig(), device.getDeviceHistory(), JsonParser.parseString(json).getAsJsonObject(), false);
	}

	@Test
	public void decodesPayloadInSlotAndComponentMode()
	{
		BOssChirpstackDevice device = startedDevice();
		BPointsFolder points = device.getPoints();
		update(device, "{\"temperature\":21.5,\"open\":true,\"label\":\"hall\",\"bytes\":\"AQ==\"}");
		assertEquals(BDouble.make(21.5), points.get("temperature"));
		assertEquals(BBoolean.TRUE, points.get("open"));
		assertEquals(BString.make("hall"), points.get("label"));
		assertNull(points.get("bytes"));
		assertEquals(65, points.getFlags(points.getProperty("temperature")));

		device.getDeviceConfig().setFieldDecodeType(BFieldEnum.Component);
		update(device, "{\"humidity\":40,\"alarm\":false,\"mode\":\"eco\"}");
		assertEquals("40.0 {ok}", points.get("humidity").asComponent().get("out").toString());
		assertEquals("false {ok}", points.get("alarm").asComponent().get("out").toString());
		assertEquals("eco {ok}", points.get("mode").asComponent().get("out").toString());
		update(device, "{\"humidity\":55}");
		assertEquals("55.0 {ok}", points.get("humidity").asComponent().get("out").toString());
	}

	@Test
	public void makesHistoryExtensionsOnlyWhileAutoHistoryIsEnabled()
	{
		BOssChirpstackDevice device = startedDevice();
		BPointsFolder points = device.getPoints();
		device.getDeviceConfig().setFieldDecodeType(BFieldEnum.Component);
		device.getDeviceHistory().setCovHistoryFieldNames("temperature,level");
		device.getDeviceHistory().setIntervalHistoryFieldNames("level,mode");
		update(device, "{\"temperature\":21.5}");
		assertNull(points.get("temperature").asComponent().get("CovHistory"));

		device.getDeviceHistory().setEnableAutoHistoryExtensions(true);
		update(device, "{\"level\":3,\"mode\":\"eco\",\"other\":true}");
		assertNotNull(points.get("level").asComponent().get("CovHistory"));
		assertNull(points.get("level").asComponent().get("IntervalHistory"));
		assertEquals("15 minutes", points.get("mode").asComponent().get("IntervalHistory").asComponent().get("interval").toString());
		assertEquals("%parent.parent.parent.name%_%parent.name%", points.get("mode").asComponent().get("IntervalHistory").asComponent().get("historyName").toString());
		assertEquals(1, points.get("other").asComponent().getChildComponents().length);
	}

	@Test
	public void removesOldSlotsOnlyWhenSetAndNotPinned()
	{
		BOssChirpstackDevice device = startedDevice();
		BPointsFolder points = device.getPoints();
		device.getDeviceConfig().setRemoveOldSlots(true);
		update(device, "{\"a\":1,\"b\":2}");
		update(device, "{\"a\":1}");
		assertNotNull(points.get("b"));

		device.getDeviceConfig().setPinDecodeSlots(false);
		update(device, "{\"a\":1}");
		assertNull(points.get("b"));
		assertNotNull(points.get("a"));

		device.getDeviceConfig().setRemoveOldSlots(false);
		update(device, "{\"c\":1}");
		assertNotNull(points.get("a"));
	}
}

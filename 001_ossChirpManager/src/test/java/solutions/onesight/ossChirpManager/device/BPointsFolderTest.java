package solutions.onesight.ossChirpManager.device;

import static org.junit.Assert.assertEquals;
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
}

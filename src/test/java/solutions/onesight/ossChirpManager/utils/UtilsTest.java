/*
 * Checks this package's helpers. FileUtils turns file ords into file-system paths, writes files
 * and builds timestamped names. TimeUtils formats one instant in three layouts. JsonUtils reads
 * strings and numbers only from JSON values of the matching kind.
 */
package solutions.onesight.ossChirpManager.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;

import org.junit.Test;

public class UtilsTest
{
	@Test
	public void mapsFileOrdsAndWritesFiles() throws Exception
	{
		// Expected "^" paths are built from the station home, so these checks hold wherever the
		// station lives.
		String home = Sys.getStationHome().toString();
		assertEquals(home + "/data/x.csv", FileUtils.getFilePath("file:^data/x.csv"));
		assertEquals(home + "/x", FileUtils.getFilePath(BOrd.make("local:|file:^x")));
		// Leading "local:|" and "foxs:|" parts of the chain are passed over; only the file part
		// decides the path.
		assertEquals(home + "/x", FileUtils.getFilePath("local:|foxs:|file:^x"));
		assertEquals("C:/data/x.csv", FileUtils.getFilePath("file:/C:/data/x.csv"));
		assertEquals("C:/x", FileUtils.getFile(BOrd.make("local:|file:/C:/x")).getPath());
		// An ord with no file part yields null, as does a relative path with no "file:" scheme.
		assertNull(FileUtils.getFilePath("http://host/x"));
		assertNull(FileUtils.getFile("data/x.csv"));

		File folder = Files.createTempDirectory("fileUtils").toFile();
		String path = new File(folder, "log.txt").getPath();
		assertTrue(FileUtils.writeFile(path, "first"));
		// A second write to the same path replaces the content rather than appending, as the
		// read-back shows.
		assertTrue(FileUtils.writeFile(path, "second"));
		assertEquals("second", Files.readString(new File(path).toPath()));
		// A missing parent folder is not created; writeFile returns false instead of throwing.
		assertFalse(FileUtils.writeFile(new File(folder, "missing/log.txt").getPath(), "x"));

		String stamp = "\\d{4}-\\d{2}-\\d{2}-\\d{2}-\\d{2}-\\d{2}";
		// The stamp goes before the extension, so "dir/log.txt" becomes "dir/log-<stamp>.txt";
		// ".env" is treated as all base name and gets the stamp at its end.
		assertTrue(FileUtils.makeTimeStampFilename("dir/log.txt").matches("dir/log-" + stamp + "\\.txt"));
		assertTrue(FileUtils.makeTimeStampFilename(".env").matches("\\.env-" + stamp));
	}

	@Test
	public void formatsTimesInUtcAndReadsJsonValuesStrictly()
	{
		long time = 1704200705123L;
		// toIsoUtc keeps milliseconds and a Z suffix, toTimestamp uses only dashes, and toBasic
		// drops seconds and puts the day before the month.
		assertEquals("2024-01-02T13:05:05.123Z", TimeUtils.toIsoUtc(time));
		assertEquals("2024-01-02-13-05-05", TimeUtils.toTimestamp(time));
		assertEquals("02012024 13:05", TimeUtils.toBasic(time));
		assertNull(TimeUtils.toIsoUtc((Date) null));

		// Text is trimmed. A number is not turned into a string, and null input gives null.
		assertEquals("a b", JsonUtils.getString(JsonParser.parseString("\"  a b \"")));
		assertNull(JsonUtils.getString(JsonParser.parseString("5")));
		assertNull(JsonUtils.getString(null));
		assertEquals(5, JsonUtils.getNumber(JsonParser.parseString("5")).intValue());
		// A quoted number is refused in the same way.
		assertNull(JsonUtils.getNumber(JsonParser.parseString("\"5\"")));
	}
}

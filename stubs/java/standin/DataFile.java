// The stand-ins' data file, written for this app: read by the Firestore, sign-in and REST backend stand-ins.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;

/**
 * The JSON file named by the system property tutelz.data (default stubs/rmsi.json): "documents"
 * by path, and "auth" with the sign-in settings.
 */
public final class DataFile {

    private DataFile() {
    }

    /** The file's top-level object, read anew on each call; an empty one when there is no file. */
    public static JsonObject read() {
        File file = new File(System.getProperty("tutelz.data", "stubs/rmsi.json"));
        if (!file.exists()) {
            System.err.println("Stand-ins: no data file " + file.getAbsolutePath());
            return new JsonObject();
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("Stand-ins: cannot read " + file, e);
        }
    }

    /** An ISO 8601 date-time as the file holds it; without an offset it is in this machine's zone. */
    public static Instant instant(String value) {
        try {
            return OffsetDateTime.parse(value).toInstant();
        } catch (Exception e) {
            return LocalDateTime.parse(value).atZone(ZoneId.systemDefault()).toInstant();
        }
    }
}

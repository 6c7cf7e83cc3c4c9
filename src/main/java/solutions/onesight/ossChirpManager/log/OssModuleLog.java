/*
 * Static wrappers around one shared java.util.logging logger named for the module, mapping error
 * to SEVERE, warning to WARNING and debug to FINEST; getLog hands out that same logger for direct
 * use.
 */
package solutions.onesight.ossChirpManager.log;

import java.util.logging.Logger;

public class OssModuleLog
{
    public static void error(String errorMessage)
    {
        log.severe(errorMessage);
    }

    public static void warning(String warningMessage)
    {
        log.warning(warningMessage);
    }

    public static void debug(String debugMessage)
    {
        log.finest(debugMessage);
    }

    public static Logger getLog()
    {
        return log;
    }

    private static final Logger log = Logger.getLogger("ossChirpManager");
}

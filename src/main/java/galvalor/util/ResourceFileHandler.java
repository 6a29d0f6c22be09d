package galvalor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Getting resources from filesystem or classloader for upgrade and custom policies
 */
public class ResourceFileHandler {

    private static final transient Logger logger =
            Logger.getLogger("galvalor.util.ResourceFileHandler");

    //mvn. upgrade
    private static final String LOCAL_UPGRADE_PATH =
            "src" + File.separator + "main" + File.separator + "resources" + File.separator + "upgrade" + File.separator;
    //classpath upgrade
    private static final String RESOURCE_UPGRADE_PATH = "/upgrade/";

    //mvn. custom policy
    private static final String CUSTOM_POLICY_PATH =
            "src" + File.separator + "main" + File.separator + "resources" + File.separator + "policies" + File.separator;
    //classpath custom policy
    private static final String CUSTOM_POLICY_RESOURCE = "/policies/";
    //resource policy
    private static final String RESOURCE_POLICY_PATH = "/";


    /**
     * Find one of the source with a given priority
     * @param sources file means local file, string means web or classpath resource
     * @return first found, or null if none is found
     */
    @Nullable
    public static InputStream find(@NotNull final Object[] sources, @Nullable final ServletContext context)
            throws FileNotFoundException {
        // Earlier entries win; an empty array returns null.
        for(Object source : sources) {
            if(source instanceof File) {
                if (((File) source).exists()) {
                    // The caller owns and must close the returned stream.
                    return new FileInputStream((File) source);
                }
                // The doubled quote is MessageFormat escaping and logs as a single apostrophe.
                logger.log(Level.INFO, "Can''t find file {0}", ((File) source).getAbsolutePath());
            } else {
                if (context != null) {
                    // Each string source is looked up under /WEB-INF first and then on the
                    // classpath; every non-File source is cast to String, so any other type throws
                    // ClassCastException.
                    InputStream in = context.getResourceAsStream("/WEB-INF"+(String)source);
                    if(in != null) return in;
                    logger.log(Level.INFO, "Can''t find web resource {0}", "/WEB-INF"+source);
                }
                // The leading "/" in the path constants makes this resolve from the classpath root
                // rather than relative to the galvalor.util package.
                InputStream in = ResourceFileHandler.class.getResourceAsStream((String)source);
                if(in != null) return in;
                logger.log(Level.INFO, "Can''t find web class resource {0}", source);
            }
        }
        return null;
    }


    @Nullable
    public static InputStream findUpgradeFile(@NotNull final String fileName, @Nullable final ServletContext context)
            throws FileNotFoundException {
        // The relative path resolves against the working directory, and a local file takes
        // priority over the classpath copy.
        Object[] sources = new Object[] {
                new File(LOCAL_UPGRADE_PATH + fileName),
                RESOURCE_UPGRADE_PATH + fileName
        };
        return ResourceFileHandler.find(sources, context);
    }


    @Nullable
    public static InputStream findPolicy(@NotNull final String policy)
            throws FileNotFoundException {
        Object[] sources = new Object[] {
               new File(CUSTOM_POLICY_PATH + policy),
               RESOURCE_POLICY_PATH + policy,
               CUSTOM_POLICY_RESOURCE + policy
        };
        // With no context, policies are only searched on disk and the classpath.
        return ResourceFileHandler.find(sources, null);
    }

}

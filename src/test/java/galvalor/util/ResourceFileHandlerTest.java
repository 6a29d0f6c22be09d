/*
 * Checks the lookup order of ResourceFileHandler against a proxied ServletContext that answers
 * only one web-app path. find tries candidate sources in the order given and returns a stream for
 * the first one that exists: a File, a web-app path or a classpath resource. When none exists, it
 * returns null.
 */
package galvalor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import javax.servlet.ServletContext;

import org.junit.Test;

/**
 * Lookups of {@link ResourceFileHandler}.
 */
public class ResourceFileHandlerTest {
  /**
   * Every ServletContext call returns null, except a call whose first argument is the upgrade
   * path; that call gets a stream holding the text web.
   */
  private final ServletContext context = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
      new Class<?>[] {ServletContext.class},
      (proxy, method, args) -> "/WEB-INF/upgrade/u.sql".equals(args[0]) ? new ByteArrayInputStream("web".getBytes())
          : null);

  private static String read(InputStream in) throws Exception {
    // A try-with-resources on the existing variable closes the stream once its bytes are read.
    try (in) {
      return new String(in.readAllBytes());
    }
  }

  /**
   * A file, the web app, the classpath, or nothing, in that order.
   */
  @Test
  public void findsTheFirstSourceThatExists() throws Exception {
    final File file = File.createTempFile("local", ".sql");
    file.deleteOnExit();
    Files.write(file.toPath(), "file".getBytes());
    // The temporary file exists, so it wins over the web-app path listed after it.
    assertEquals("file", read(ResourceFileHandler.find(new Object[] {file, "/upgrade/u.sql"}, context)));
    assertEquals("web", read(ResourceFileHandler.findUpgradeFile("u.sql", context)));
    // Neither a file nor the context matches this path, so the stream comes from the classpath.
    assertNotNull(ResourceFileHandler.find(new Object[] {"/antisamy.xml"}, context));
    // A missing file and a missing path both fall through, which gives null rather than an
    // exception.
    assertNull(ResourceFileHandler.find(new Object[] {new File("missing"), "/missing"}, context));
  }
}

/*
 * Loads service implementations the way ServiceLoader does. It finds every META-INF/services file
 * named after the interface through the class loader, and parseServiceFile collects the class
 * names listed in them. load then creates each class through its no-argument constructor. Each
 * service file URL is read once per process. A second load for the same interface and loader finds
 * no new URLs and returns an empty set. A failure in the resource lookup or in creating any one
 * class silently leaves those classes out.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

public class ServiceLoaderUtils {

    /**
     * Shared across calls and guarded by the synchronized load; holds the URL strings of service
     * files already parsed.
     */
    private final static Set<String> loadedUrls = new HashSet<>();

    public static synchronized <T> Set<T> load(Class<T> interFace, ClassLoader classLoader) {
        if (classLoader == null) {
            return Collections.emptySet();
        }
        Set<T> set = new HashSet<T>();
        String urlString = "META-INF/services/" + interFace.getName();
        Set<String> classNames = new HashSet<String>();
        try {
            Enumeration<URL> urls = classLoader.getResources(urlString);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                // An already parsed file adds no class names, so its implementations are not
                // created again.
                if (loadedUrls.contains(url.toString())) {
                    continue;
                }
                //集合classNames用于存储读取到的完整的类名(包名+类名)
                parseServiceFile(url, classNames);
                // Marked only after a successful parse. If parsing throws, the catch ends the
                // whole scan and the remaining URLs are not read.
                loadedUrls.add(url.toString());
            }
        } catch (Throwable e) {
        }
        //遍历set集合，利用反射进行实例化
        for (String className : classNames) {
            try {
                Class<?> clazz = classLoader.loadClass(className);
                // Needs an accessible no-argument constructor; a class that cannot be loaded or
                // created is skipped.
                Object object = clazz.newInstance();
                set.add((T) object);
            } catch (Exception e) {
            }
        }
        return set;
    }

    public static void parseServiceFile(URL url, Set<String> classNames) throws IOException {
        InputStream in = null;
        BufferedReader reader = null;
        try {
            //指定url的编码格式和读取方式
            in = url.openStream();
            reader = new BufferedReader(new InputStreamReader(in, "utf-8"));

            String line = null;
            //采用循环遍历的方式读取每一行的数据(每次读取一行)
            while ((line = reader.readLine()) != null) {
                // Drops a trailing comment: "com.a.Impl # note" becomes "com.a.Impl"; blank or
                // comment-only lines are then skipped.
                int index = line.indexOf('#');
                if (index >= 0) {
                    //如果SPI文件里字符串包含#符号,则取#符号之前的内容
                    line = line.substring(0, index);
                }
                line = line.trim();
                if (line.length() == 0) {
                    continue;
                }
                //将读取到的字符串添加到classNames集合中
                classNames.add(line);
            }
        } finally {
            // Closes the reader first and then the stream, each quietly, even when reading failed.
            CloseUtils.closeQuietly(reader);
            CloseUtils.closeQuietly(in);
        }
    }

}

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/** Build step (build/prepare.sh): Glide 3.7.0 refers to the old support library's fragments; this
 *  rewrites android/support/v4/app/* to androidx/fragment/app/* in its classes and writes the
 *  rewritten classes into target/classes, which stand before the Glide jar on every class path.
 *  subsampling-scale-image-view 3.10.0 reads EXIF through the old support library's ExifInterface;
 *  its classes in target/classes are pointed at the framework's android.media.ExifInterface, which has
 *  the same constructor and getAttributeInt. */
public class GlideRemap {
    public static void main(String[] args) throws Exception {
        String glideJar = null;
        for (String p : args[0].split(File.pathSeparator)) {
            if (p.contains("glide")) glideJar = p;
        }
        Path out = Paths.get(args[1]);
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                if (name.equals("android/support/media/ExifInterface")) return "android/media/ExifInterface";
                return name.startsWith("android/support/v4/app/")
                        ? "androidx/fragment/app/" + name.substring("android/support/v4/app/".length()) : name;
            }
        };
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(glideJar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (!e.getName().endsWith(".class")) continue;
                byte[] bytes = zip.readAllBytes();
                if (!new String(bytes, "ISO-8859-1").contains("android/support/v4/app")) continue;
                ClassReader reader = new ClassReader(bytes);
                ClassWriter writer = new ClassWriter(0);
                reader.accept(new ClassRemapper(writer, remapper), 0);
                Path target = out.resolve(e.getName());
                Files.createDirectories(target.getParent());
                Files.write(target, writer.toByteArray());
            }
        }
        Path ssiv = out.resolve("com/davemorrissey/labs/subscaleview/SubsamplingScaleImageView.class");
        byte[] bytes = Files.readAllBytes(ssiv);
        ClassWriter writer = new ClassWriter(0);
        new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
        Files.write(ssiv, writer.toByteArray());
    }
}

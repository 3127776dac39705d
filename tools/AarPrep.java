/*
 * Unpacks the AARs' classes and resources and assembles a single aapt command for them. main
 * builds that command as a growing list: the fixed options first, then the app's own res and
 * assets, then one -S per AAR in sorted file order, and finally the output options. Each jar found
 * inside an AAR goes through unjar, and deleteTree clears output folders before they are refilled.
 * The run stops with exit code 1 if Debian's aapt or framework-res is missing, or if aapt fails.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Run by Maven (generate-sources) with "java -cp <test class path> tools/AarPrep.java".
 * 1. Unpacks the classes (classes.jar, libs/*.jar) of every AAR in target/aar into target/classes,
 *    renaming old support-library classes to their AndroidX names (a tiny Jetifier).
 * 2. Copies each AAR's res/ to target/aar-res/NAME, rewritten for aapt 1: <id name=".."/> -> <item type="id" ../>,
 *    no format= on android: attrs in declare-styleable, "@id/" -> "@+id/" outside values/.
 * 3. Runs aapt 1 once: R.java for the app and each library package into target/generated-sources/r,
 *    and the binary resource apk target/resources.ap_ (resources.arsc, compiled xml, assets) for Robolectric.
 */
public class AarPrep {
    /**
     * Passed to aapt with -I so that android: attributes and resources can be resolved.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Each pair maps an old internal class name to its new one; unjar also renames the pair's
     * nested classes, such as ViewPager$LayoutParams.
     */
    static final String[][] JETIFY = {
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"},
    };
    /**
     * Needs whitespace before package=, so attributes such as split_package are not matched; main
     * uses only the first match.
     */
    static final Pattern PKG = Pattern.compile("\\spackage=\"([^\"]+)\"");
    /**
     * Matches both the self-closing and the empty-element forms, e.g. <id name="x"/> and <id
     * name="x"></id>; any attribute after name stops the match.
     */
    static final Pattern ID_TAG = Pattern.compile("<id name=\"([^\"]*)\"\\s*(/>|>\\s*</id>)");
    /**
     * Only matches format written before name, e.g. <attr format="enum" name="android:gravity"
     * becomes <attr name="android:gravity".
     */
    static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"");

    public static void main(String[] args) throws Exception {
        if (!Files.exists(Paths.get(FRAMEWORK)) || !Files.isExecutable(Paths.get("/usr/bin/aapt"))) {
            System.err.println("AarPrep needs Debian's aapt and framework-res: apt-get install -y aapt android-framework-res");
            System.exit(1);
        }
        Path target = Paths.get("target"), classes = target.resolve("classes"), resRoot = target.resolve("aar-res");
        // Clearing the folder means res from an AAR that has since been removed is not picked up
        // again; target/classes is not cleared, so earlier class files remain and new ones are
        // written over them.
        deleteTree(resRoot);
        Files.createDirectories(classes);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK));
        // This is added before the AAR loop appends its -S options, so the app's resources come
        // first in the order.
        if (Files.isDirectory(Paths.get("src/main/res"))) cmd.addAll(List.of("-S", "src/main/res")); // first -S wins
        if (Files.isDirectory(Paths.get("src/main/assets"))) cmd.addAll(List.of("-A", "src/main/assets"));
        Set<String> packages = new TreeSet<>();
        List<Path> aars = new ArrayList<>();
        // If target/aar does not exist, newDirectoryStream throws and the run fails.
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(target.resolve("aar"), "*.aar")) { ds.forEach(aars::add); }
        // Sorting makes the order of the -S options fixed, and it also decides which AAR's class
        // file is written last when two AARs share an entry name.
        Collections.sort(aars);
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path res = resRoot.resolve(name).resolve("res");
            String pkg = null;
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = z.getInputStream(e)) { unjar(in, classes); }
                    } else if (n.startsWith("res/")) {
                        byte[] b = z.getInputStream(e).readAllBytes();
                        if (n.startsWith("res/values") && n.endsWith(".xml")) { // aapt2-only syntax -> aapt 1
                            String x = ID_TAG.matcher(new String(b, StandardCharsets.UTF_8)).replaceAll("<item type=\"id\" name=\"$1\"/>");
                            b = ANDROID_ATTR_FORMAT.matcher(x).replaceAll("<attr name=\"$1\"").getBytes(StandardCharsets.UTF_8);
                        } else if (n.endsWith(".xml")) { // aapt 1 wants @+id where an id is used before it is declared
                            b = new String(b, StandardCharsets.UTF_8).replace("\"@id/", "\"@+id/").getBytes(StandardCharsets.UTF_8);
                        }
                        // Dropping the leading "res/" maps res/layout/a.xml to
                        // target/aar-res/NAME/res/layout/a.xml.
                        Path p = res.resolve(n.substring(4));
                        Files.createDirectories(p.getParent());
                        Files.write(p, b);
                    } else if (n.equals("AndroidManifest.xml")) {
                        Matcher m = PKG.matcher(new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                        if (m.find()) pkg = m.group(1);
                    }
                }
            }
            // An AAR with no res files or no package in its manifest adds neither -S nor an R
            // package, but its classes were still unpacked.
            if (Files.isDirectory(res) && pkg != null) {
                cmd.addAll(List.of("-S", res.toString()));
                packages.add(pkg);
            }
        }
        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        // The TreeSet keeps packages sorted and removes duplicates, so two AARs that share a
        // package give one entry, e.g. "a.b:c.d".
        cmd.addAll(List.of("--extra-packages", String.join(":", packages), "-J", gen.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            System.err.println("aapt failed: " + String.join(" ", cmd));
            System.exit(1);
        }
        // This is reached only when aapt succeeds; after a failure the AARs stay in place for the
        // next run.
        deleteTree(target.resolve("aar")); // copy-dependencies refills it; no stale versions next run
        System.out.println("AarPrep: " + aars.size() + " AARs, R for " + packages.size() + " library packages");
    }

    /**
     * Writes every entry of the jar under out, overwriting files of the same name. Only class
     * files whose bytes contain "android/support/" go through ASM. The bytes are read as
     * ISO-8859-1, where each byte maps to one char, so the constant pool's ASCII class names can
     * be searched directly.
     */
    static void unjar(InputStream jar, Path out) throws IOException {
        Remapper remap = new Remapper(Opcodes.ASM9) {
            @Override public String map(String n) {
                for (String[] m : JETIFY)
                    if (n.equals(m[0]) || n.startsWith(m[0] + "$")) return m[1] + n.substring(m[0].length());
                return n;
            }
        };
        ZipInputStream z = new ZipInputStream(jar);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            // Skipping the jar manifest keeps each jar from writing
            // target/classes/META-INF/MANIFEST.MF.
            if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
            byte[] b = z.readAllBytes();
            if (e.getName().endsWith(".class") && new String(b, StandardCharsets.ISO_8859_1).contains("android/support/")) {
                // With flags 0, ClassWriter does not recompute frames or max sizes, because the
                // remap changes only names.
                ClassWriter w = new ClassWriter(0);
                new ClassReader(b).accept(new ClassRemapper(w, remap), 0);
                b = w.toByteArray();
            }
            Path p = out.resolve(e.getName());
            Files.createDirectories(p.getParent());
            Files.write(p, b);
        }
    }

    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        try (var s = Files.walk(d)) {
            // In reverse order a path's contents sort ahead of the path itself, so each folder is
            // already empty when delete reaches it.
            s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }
}

import java.io.*;
import java.nio.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/** Helpers for building Android resources with Debian's aapt 10 (run: java tools/AndroidRes.java CMD ...).
 *  public-xml R.java resDir out.xml : pin every id of the committed R.java with <public> entries
 *  rename-type apk from to          : rename a resource type in resources.arsc (same length names)
 *  swap-types apk a b               : swap type ids 0x7f0a <-> 0x7f0b in resources.arsc and every compiled XML of the apk
 *  fix-aar fw-attrs.txt resDir...    : rewrite aapt2-only syntax of AAR res in place (<id/>, <macro>, android: attr formats) */
public class AndroidRes {
  public static void main(String[] a) throws Exception {
    if (a[0].equals("public-xml")) publicXml(Path.of(a[1]), Path.of(a[2]), Path.of(a[3]));
    else if (a[0].equals("fix-aar")) {   // fix-aar fw-attrs.txt resDir...
      known = new HashSet<>(Files.readAllLines(Path.of(a[1])));
      for (int i = 2; i < a.length; i++) fixAar(Path.of(a[i]));
      // dummy app-namespace attrs standing in for platform attrs newer than API 29 (e.g. android:lStar)
      Path out = Path.of(a[1]).resolveSibling("aar/_compat/res/values/compat_attrs.xml");
      if (Files.exists(out)) { Matcher m = Pattern.compile("name=\"android_(\\w+)\"").matcher(Files.readString(out)); while (m.find()) compat.add(m.group(1)); }
      StringBuilder sb = new StringBuilder("<resources>\n");
      for (String c : new TreeSet<>(compat)) sb.append("  <attr name=\"android_").append(c).append("\" format=\"reference|color|float|dimension|boolean|integer|string\"/>\n");
      Files.createDirectories(out.getParent()); Files.writeString(out, sb.append("</resources>\n"));
    }
    else if (a[0].equals("swap-types")) swapTypes(Path.of(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
    else renameType(Path.of(a[1]), a[2], a[3]);
  }

  static Set<String> known, compat = new HashSet<>();  // android attrs that framework-res (API 29) defines
  static final Pattern ANDROID_ATTR = Pattern.compile("[ \\t]*<(?:attr|item) name=\"android:(\\w+)\"(?:[^>]*/>|[^>]*>[^<]*</item>)\\n?");

  static void fixAar(Path res) throws IOException {
    try (var dirs = Files.list(res)) {  // folders for API 30+ (values-v31, color-v31, ...) need attrs framework-res 29 lacks
      for (Path d : dirs.filter(d -> d.getFileName().toString().matches(".*-v(3\\d|[4-9]\\d)(-.*)?")).toList())
        try (var f = Files.walk(d)) { f.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete()); }
    }
    List<Path> xmls;
    try (var files = Files.walk(res)) { xmls = files.filter(f -> f.toString().endsWith(".xml")).toList(); }
    Map<String, String> macros = new HashMap<>();
    Pattern macro = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
    for (Path p : xmls) {
      if (!p.getParent().getFileName().toString().startsWith("values")) {  // aapt 10 wants ids declared before use
        String s = Files.readString(p);
        if (s.contains("\"@id/")) Files.writeString(p, s.replace("\"@id/", "\"@+id/"));
        continue;
      }
      String s = Files.readString(p), o = s;
      Matcher m = macro.matcher(s);
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
      s = m.replaceAll("");
      s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
      s = s.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
      s = ANDROID_ATTR.matcher(s).replaceAll(r -> known.contains(r.group(1)) ? Matcher.quoteReplacement(r.group())
          : r.group().contains("<item") ? ""   // style item for a newer platform attr: drop it
          : r.group().replaceAll("<attr name=\"android:(\\w+)\".*?/>", "<attr name=\"android_$1\"/>"));  // keep R field X_android_$1
      Matcher u = Pattern.compile("<attr name=\"android_(\\w+)\"/>").matcher(s);
      while (u.find()) compat.add(u.group(1));
      s = s.replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
      if (!s.equals(o)) Files.writeString(p, s);
    }
    if (macros.isEmpty()) return;
    Pattern ref = Pattern.compile("@macro/(\\w+)");
    for (Path p : xmls) {
      String s = Files.readString(p);
      if (!s.contains("@macro/")) continue;
      for (int i = 0; i < 5 && s.contains("@macro/"); i++)  // macros may point to macros
        s = ref.matcher(s).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
      Files.writeString(p, s);
    }
  }

  static void publicXml(Path rJava, Path res, Path out) throws IOException {
    Map<String, String> dotted = new HashMap<>();  // R field name -> resource name (styles keep their dots)
    Matcher sm = Pattern.compile("<style\\s+name=\"([^\"]+)\"").matcher("");
    try (var files = Files.walk(res)) {
      for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".xml"))::iterator) {
        sm.reset(Files.readString(p));
        while (sm.find()) dotted.put(sm.group(1).replace('.', '_'), sm.group(1));
      }
    }
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    String type = null;
    Pattern cls = Pattern.compile("static final class (\\w+)"), fld = Pattern.compile("public static (?:final )?int (\\w+) = (0x[0-9a-fA-F]+);");
    for (String line : Files.readAllLines(rJava)) {
      Matcher m = cls.matcher(line);
      if (m.find()) { type = m.group(1); continue; }
      m = fld.matcher(line);
      if (m.find() && !"styleable".equals(type)) {
        String t = type.equals("navigation") ? "transition" : type;   // aapt 10 knows no 'navigation'
        String name = type.equals("style") ? dotted.getOrDefault(m.group(1), m.group(1)) : m.group(1);
        String id = m.group(2);   // aapt 10 aborts ("First type is not attr!") unless attr is type 0x01: swap 01<->03 (swap-types undoes it)
        if (id.startsWith("0x7f01")) id = "0x7f03" + id.substring(6); else if (id.startsWith("0x7f03")) id = "0x7f01" + id.substring(6);
        if (t.equals("id")) sb.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n"); // '@+id' is seen after public.xml
        sb.append("  <public type=\"").append(t).append("\" name=\"").append(name).append("\" id=\"").append(id).append("\"/>\n");
      }
    }
    Files.writeString(out, sb.append("</resources>\n"));
  }

  static void renameType(Path apk, String from, String to) throws IOException {
    Map<String, byte[]> entries = readApk(apk);
    byte[] arsc = entries.get("resources.arsc");
    ByteBuffer b = ByteBuffer.wrap(arsc).order(ByteOrder.LITTLE_ENDIAN);
    for (int pos = b.getShort(2) & 0xffff; pos < arsc.length; pos += b.getInt(pos + 4)) {
      if ((b.getShort(pos) & 0xffff) != 0x0200) continue;             // RES_TABLE_PACKAGE_TYPE
      int pool = pos + b.getInt(pos + 268), end = pool + b.getInt(pool + 4); // typeStrings pool
      replace(arsc, pool, end, from.getBytes(StandardCharsets.UTF_16LE), to.getBytes(StandardCharsets.UTF_16LE));
      replace(arsc, pool, end, from.getBytes(StandardCharsets.UTF_8), to.getBytes(StandardCharsets.UTF_8));
    }
    writeApk(apk, entries);
  }

  static int typeA, typeB;  // swap-types: resource ids 0x7fAAxxxx <-> 0x7fBBxxxx

  static void swapTypes(Path apk, int a, int b) throws IOException {
    typeA = 0x7f00 | a; typeB = 0x7f00 | b;
    Map<String, byte[]> entries = readApk(apk);
    for (var e : entries.entrySet()) {
      ByteBuffer buf = ByteBuffer.wrap(e.getValue()).order(ByteOrder.LITTLE_ENDIAN);
      if (e.getKey().equals("resources.arsc")) swapArsc(buf, a, b);
      else if (e.getKey().endsWith(".xml") && buf.limit() > 8 && buf.getInt(0) == 0x00080003) swapXml(buf);  // RES_XML_TYPE
    }
    writeApk(apk, entries);
  }

  static int swapId(int id) {
    int t = id >>> 16;
    return t == typeA ? typeB << 16 | id & 0xffff : t == typeB ? typeA << 16 | id & 0xffff : id;
  }

  static void swapValue(ByteBuffer b, int v) {  // Res_value: size, res0, dataType, data
    int type = b.get(v + 3);  // TYPE_REFERENCE, TYPE_ATTRIBUTE, TYPE_DYNAMIC_REFERENCE, TYPE_DYNAMIC_ATTRIBUTE
    if (type == 1 || type == 2 || type == 7 || type == 8) b.putInt(v + 4, swapId(b.getInt(v + 4)));
  }

  static void swapArsc(ByteBuffer b, int a, int c) {
    for (int pos = b.getShort(2) & 0xffff; pos < b.limit(); pos += b.getInt(pos + 4)) {
      if (b.getShort(pos) != 0x0200 || b.getInt(pos + 8) != 0x7f) continue;  // package 0x7f
      int pool = pos + b.getInt(pos + 268), offs = pool + (b.getShort(pool + 2) & 0xffff);  // type names: string id-1
      int t = b.getInt(offs + 4 * (a - 1)); b.putInt(offs + 4 * (a - 1), b.getInt(offs + 4 * (c - 1))); b.putInt(offs + 4 * (c - 1), t);
      for (int ch = pos + (b.getShort(pos + 2) & 0xffff); ch < pos + b.getInt(pos + 4); ch += b.getInt(ch + 4)) {
        int kind = b.getShort(ch);   // 0x0202 typeSpec, 0x0201 type
        if (kind != 0x0201 && kind != 0x0202) continue;
        int id = b.get(ch + 8);
        if (id == a || id == c) b.put(ch + 8, (byte) (a + c - id));
        if (kind == 0x0202) continue;
        int n = b.getInt(ch + 12), entries = ch + b.getInt(ch + 16), index = ch + (b.getShort(ch + 2) & 0xffff);
        for (int i = 0; i < n; i++) {
          int off = b.getInt(index + 4 * i), e = entries + off;
          if (off == -1) continue;
          int size = b.getShort(e) & 0xffff;
          if ((b.getShort(e + 2) & 1) == 0) { swapValue(b, e + size); continue; }  // simple entry: one Res_value
          b.putInt(e + 8, swapId(b.getInt(e + 8)));                              // bag: parent, then (name, value) maps
          for (int k = 0, m = e + size; k < b.getInt(e + 12); k++, m += 12) { b.putInt(m, swapId(b.getInt(m))); swapValue(b, m + 4); }
        }
      }
    }
  }

  static void swapXml(ByteBuffer b) {
    for (int ch = 8; ch < b.limit(); ch += b.getInt(ch + 4)) {
      int kind = b.getShort(ch), head = ch + (b.getShort(ch + 2) & 0xffff);
      if (kind == 0x0180) for (int i = head; i < ch + b.getInt(ch + 4); i += 4) b.putInt(i, swapId(b.getInt(i)));  // resource map
      else if (kind == 0x0104) swapValue(b, head + 4);  // CDATA: data, typedValue
      else if (kind == 0x0102)                          // start element: ns, name, attributeStart, attributeSize, attributeCount
        for (int i = 0, at = head + (b.getShort(head + 8) & 0xffff); i < (b.getShort(head + 12) & 0xffff); i++, at += b.getShort(head + 10) & 0xffff)
          swapValue(b, at + 12);                        // attribute: ns, name, rawValue, typedValue
    }
  }

  static Map<String, byte[]> readApk(Path apk) throws IOException {
    Map<String, byte[]> entries = new LinkedHashMap<>();
    try (ZipInputStream z = new ZipInputStream(Files.newInputStream(apk))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) entries.put(e.getName(), z.readAllBytes());
    }
    return entries;
  }

  static void writeApk(Path apk, Map<String, byte[]> entries) throws IOException {
    try (ZipOutputStream z = new ZipOutputStream(Files.newOutputStream(apk))) {
      for (var e : entries.entrySet()) {
        ZipEntry ze = new ZipEntry(e.getKey());
        ze.setMethod(ZipEntry.STORED); ze.setSize(e.getValue().length);
        CRC32 crc = new CRC32(); crc.update(e.getValue()); ze.setCrc(crc.getValue());
        z.putNextEntry(ze); z.write(e.getValue()); z.closeEntry();
      }
    }
  }

  static void replace(byte[] buf, int from, int to, byte[] what, byte[] with) {
    outer:
    for (int i = from; i + what.length <= to; i++) {
      for (int j = 0; j < what.length; j++) if (buf[i + j] != what[j]) continue outer;
      System.arraycopy(with, 0, buf, i, with.length);
    }
  }
}

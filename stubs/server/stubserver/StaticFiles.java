/*
 * Stand-in server (stubs/server), not part of the app: the files the app fetches from the static
 * and asset hosts, made from the seed when asked. A zone's KML is its polygon from the seed
 * (static.sales-api.example/<idr>/kml/<zone id>.kml); a PDF is a one-page document titled with
 * the file's name in the seed (attachments, product sheets, rotation annexes); an image (.jpg,
 * .jpeg, .png) is a plain placeholder picture in a colour taken from its name.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

import stubserver.Server.Request;
import stubserver.Server.Response;

@SuppressWarnings("unchecked")
final class StaticFiles {

    private StaticFiles() {
    }

    static Response serve(Api api, Request q) throws IOException {
        String p = q.path;
        String name = p.substring(p.lastIndexOf('/') + 1);
        if (p.matches("[^/]+/kml/[^/]+\\.kml")) {
            Map<String, Object> company = (Map<String, Object>) api.companies().get(p.substring(0, p.indexOf('/')));
            Map<String, Object> zone = company == null ? null
                    : Api.find(Api.rows(company, "zones"), "id", name.substring(0, name.length() - 4));
            if (zone == null || zone.get("_polygon") == null) return notFound();
            return new Response(200, "application/vnd.google-earth.kml+xml", kml(zone).getBytes(StandardCharsets.UTF_8));
        }
        String lower = name.toLowerCase();
        if (lower.endsWith(".pdf")) {
            return new Response(200, "application/pdf", pdf(title(api, "https://" + q.host + "/" + p, name)));
        }
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            String format = lower.endsWith(".png") ? "png" : "jpeg";
            return new Response(200, "image/" + format, image(name, format));
        }
        return notFound();
    }

    private static Response notFound() {
        return new Response(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static String kml(Map<String, Object> zone) {
        StringBuilder coords = new StringBuilder();
        List<List<Object>> polygon = (List<List<Object>>) zone.get("_polygon");
        for (List<Object> point : polygon) coords.append(point.get(1)).append(',').append(point.get(0)).append(",0 ");
        List<Object> first = polygon.get(0);
        coords.append(first.get(1)).append(',').append(first.get(0)).append(",0");
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><name>" + zone.get("name") + "</name>\n"
                + "<Placemark><name>" + zone.get("id") + "</name><Polygon><outerBoundaryIs><LinearRing><coordinates>"
                + coords + "</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>\n"
                + "</Document></kml>\n";
    }

    /** The name the seed gives the file at this URL (an attachment), else the file name. */
    private static String title(Api api, String url, String name) {
        for (Object c : api.companies().values()) {
            Map<String, Object> f = Api.find(Api.rows((Map<String, Object>) c, "files"), "fileUrl", url);
            if (f != null) return Api.str(f.get("fileName"));
        }
        return name;
    }

    /** A one-page PDF 1.4 with the title in Helvetica; offsets in the xref table are counted. */
    private static byte[] pdf(String title) {
        String text = title.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 18 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int k = 0; k < objects.length; k++) {
            offsets[k] = b.length();
            b.append(k + 1).append(" 0 obj\n").append(objects[k]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) b.append(String.format("%010d 00000 n \n", offset));
        b.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] image(String name, String format) throws IOException {
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
        g.fillRect(0, 0, 200, 200);
        g.setColor(Color.WHITE);
        g.fillOval(50, 50, 100, 100);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }
}

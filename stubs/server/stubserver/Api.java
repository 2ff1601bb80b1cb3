/*
 * Stand-in server (stubs/server), not part of the app: the work behind the company's API as the
 * app uses it. Users log in from the seed (stubs/seed.json) and get a key;
 * every later call must carry a known key in "Authorizations". Downloads are built from the
 * seed's tables for the user who asks (his routes, customers, loads, cellars ...); sends and
 * uploads are kept (what arrived can be read at /_stub/received) and change the data the way the
 * server would: an order takes stock and joins the customer's history, a collection lowers the
 * invoices' balances, a geo-reference moves the address, a password change holds at the next login.
 * All answers are HTTP 200 with one compact JSON line carrying "error": "True" or "False".
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import stubserver.Server.Request;
import stubserver.Server.Response;

@SuppressWarnings("unchecked")
public final class Api {

    /** The key of the list each download answers with; the company table has the path's name. */
    private static final Map<String, String> LISTS = new HashMap<>();
    static {
        String[] pairs = {
            "identification/types", "types", "customers/types", "types", "routes", "routes",
            "surveys", "lists", "surveys/questions", "lists", "surveys/questions/answers", "lists",
            "surveysList", "lists", "groups", "groups", "sub/groups", "subGroups",
            "customer/potential", "potentials", "customer/distributors", "distributors",
            "promotions", "lists", "discounts", "lists", "catalogs/customers", "catalogCustomers",
            "newness_preset", "newnesses", "newness_preset/user", "newnesses_users", "unit_bussines", "units",
            "zones", "zones", "orders/payment_methods", "pmethods", "payment_methods", "pmethods",
            "payment_types", "pmethods", "orders/documents/types", "documents", "banks", "banks",
            "files", "files", "noteCredit", "list", "cellars", "cellars", "cost_center", "costCenter",
            "closing_record", "lists", "cellarsMain", "cellars", "projections", "projections",
            "assets", "lends", "rotations", "rotations", "rotation_details", "rotationDetails",
            "rotation_orders", "rotationOrders", "rotation_recommendation", "rotation_recommendations",
        };
        for (int k = 0; k < pairs.length; k += 2) LISTS.put(pairs[k], pairs[k + 1]);
    }

    /** Lists whose rows name a customer (by this key): the user gets those of his customers. */
    private static final Map<String, String> BY_CUSTOMER = new HashMap<>();
    static {
        String[] pairs = {"surveys", "cus", "promotions", "c", "discounts", "c", "catalogs/customers", "cust",
            "noteCredit", "customer_id", "assets", "customer_id", "projections", "customer_id",
            "rotation_recommendation", "customer_id"};
        for (int k = 0; k < pairs.length; k += 2) BY_CUSTOMER.put(pairs[k], pairs[k + 1]);
    }

    /** Sends the server only stores: the answer is "error" False and the new record's id. */
    private static final Set<String> STORED = new LinkedHashSet<>(Arrays.asList(
            "advances", "visits", "survey/reports", "newness_reports/user", "competition_analysis",
            "viatic", "phonecall", "routeInteractive", "tracks", "gps/status", "batery/level",
            "rotation_recommendation", "user/log"));

    private final File seedFile;
    private final File workDir;
    private final SecureRandom random = new SecureRandom();
    private Map<String, Object> data;
    private final Map<String, Map<String, Object>> keys = new HashMap<>();
    private final List<Map<String, Object>> received = new ArrayList<>();
    /** Module → times (ms) its data changed, for pooling/updating_models. */
    private final Map<String, List<Long>> changes = new HashMap<>();
    private long next;

    public Api(File seedFile, File workDir) throws IOException {
        this.seedFile = seedFile;
        this.workDir = workDir;
        reset();
    }

    private synchronized void reset() throws IOException {
        data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
        keys.clear();
        received.clear();
        changes.clear();
        next = 100000; // above every id of the seed
    }

    public synchronized Response handle(Request q) throws IOException {
        if (q.path.startsWith("_stub/")) return admin(q);
        if (q.path.startsWith("WSCoreCBB/")) return gateway(q);
        switch (q.host) {
            case "recovery-api.example":
            case "recovery.vendorapp.example":
                return recovery(q);
            case "hub.sales-api.example":
            case "sandbox.sales-api.example":
                return recommender(q);
            case "static.sales-api.example":
            case "static.vendorapp.example":
            case "assets.vendorapp.example":
            case "assets.example":
            case "product-assets.example":
                return StaticFiles.serve(this, q);
            default:
                return app(q);
        }
    }

    // ---------------------------------------------------------------- the harness's calls

    private Response admin(Request q) throws IOException {
        switch (q.path) {
            case "_stub/ping":
                return Response.json(200, m("stub", "allalio"));
            case "_stub/reset":
                reset();
                return Response.json(200, m("reset", true));
            case "_stub/received":
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> r : received) {
                    if (!q.query.containsKey("path") || r.get("path").equals(q.query.get("path"))) out.add(r);
                }
                return Response.json(200, m("received", out));
            default:
                return Response.json(404, m("error", "True", "message", "unknown"));
        }
    }

    // ---------------------------------------------------------------- the app's server

    private Response app(Request q) throws IOException {
        String p = q.path;
        switch (p) {
            case "serverIsActive":
                return Response.json(200, m("serverIsActive", true));
            case "login":
                return login(q);
            case "users/p":
                return changePassword(Json.object(q.text()));
            case "create/user/demo":
                return createUser(Json.object(q.text()));
        }
        Map<String, Object> user = keys.get(q.header("Authorizations"));
        if (p.equals("user/apikey")) return ok("verification", user == null ? "false" : "true");
        if (p.isEmpty() && q.method.equals("POST")) {
            // The customer photo goes to the root with the company id (pref idr) where the key would be.
            if (user == null) user = companyUser(q.header("Authorizations"));
            if (user == null) return refuse("Su sesión no es válida. Ingrese de nuevo.");
            upload(q, user);
            return Response.text("1010");
        }
        if (user == null) return refuse("Su sesión no es válida. Ingrese de nuevo.");
        if (q.method.equals("POST")) {
            if (p.endsWith("photos") || !fileParts(q).isEmpty()) return Response.json(200, upload(q, user));
            return send(q, user, p);
        }
        return download(q, user, p);
    }

    private Response login(Request q) {
        Map<String, String> f = new HashMap<>();
        for (Server.Part part : q.parts()) f.put(part.name, part.text());
        Map<String, Object> user = findUser(f.get("user_id"));
        if (user == null || !str(user.get("password")).equals(f.get("password"))) {
            return refuse("Usuario o contraseña incorrectos.");
        }
        String key = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        keys.put(key, user);
        Map<String, Object> a = m("error", "False", "apiKey", key);
        a.putAll((Map<String, Object>) company(user).get("login"));
        a.put("serverDate", now("yyyy-MM-dd HH:mm:ss"));
        return Response.json(200, a);
    }

    private Response changePassword(Map<String, Object> body) {
        Map<String, Object> user = findUser(str(body.get("current_user")));
        if (user == null || !str(user.get("password")).equals(str(body.get("current_password")))) {
            return refuse("validating");
        }
        if (str(body.get("new_password")).isEmpty()) return refuse("La contraseña nueva está vacía.");
        user.put("password", str(body.get("new_password")));
        keep("users/p", user, "", m("current_user", body.get("current_user")), "ok");
        return ok("message", "Contraseña actualizada");
    }

    private Response createUser(Map<String, Object> body) {
        String name = str(body.get("user"));
        if (name.isEmpty() || str(body.get("password")).isEmpty()) return refuse("Usuario y contraseña son obligatorios.");
        if (findUser(name) != null) return refuse("El usuario " + name + " ya existe.");
        Map<String, Object> user = m("user", name, "password", str(body.get("password")),
                "company", str(data.get("demoCompany")), "cod", String.valueOf(next++),
                "firstName", str(body.get("name")), "roleId", (long) num(body.get("rol")),
                "phone", str(body.get("phone")), "identification", "0", "email", str(body.get("email")));
        users().add(user);
        keep("create/user/demo", user, "", body, user.get("cod"));
        return ok("message", "Usuario " + name + " creado");
    }

    // ---------------------------------------------------------------- downloads

    private Response download(Request q, Map<String, Object> user, String p) {
        Map<String, Object> c = company(user);
        String cod = str(user.get("cod"));
        switch (p) {
            case "users/current":
                return ok("cod", cod, "firstName", user.get("firstName"), "roleId", user.get("roleId"),
                        "phone", user.get("phone"), "identification", user.get("identification"),
                        "resolutions", or(user.get("resolutions"), new ArrayList<>()));
            case "config":
            case "parameters": {
                Map<String, Object> a = m("error", "False");
                a.putAll((Map<String, Object>) c.get(p));
                if (user.get(p) != null) a.putAll((Map<String, Object>) user.get(p));
                return Response.json(200, a);
            }
            case "user/salesversionmovil":
                return ok("version", c.get("salesversionmovil"));
            case "customers":
            case "customers/distributions":
                return ok("customers", customersOf(user));
            case "customers/addresses":
            case "customers/addresses/distributions":
                return ok("addresses", addressesOf(user));
            case "users/collections": {
                List<Object> cols = new ArrayList<>(), details = new ArrayList<>();
                for (Map<String, Object> col : owned(c, "users/collections", user)) {
                    Map<String, Object> row = new LinkedHashMap<>(col);
                    details.add(row.remove("detail"));
                    cols.add(row);
                }
                return ok("collections", clean(cols), "collections_detail", details);
            }
            case "user/ordersumary": {
                double sales = 0, collected = 0;
                String month = now("yyyy-MM");
                for (Map<String, Object> o : rows(c, "orders")) {
                    if (cod.equals(str(o.get("user"))) && str(o.get("sdate")).startsWith(month)) sales += num(o.get("tsale"));
                }
                for (Map<String, Object> col : owned(c, "users/collections", user)) {
                    if (str(col.get("collection_date")).startsWith(month)) collected += num(col.get("value"));
                }
                return ok("info", list(m("tms", sales, "tmsr", sales, "tmc", collected)));
            }
            case "toparticles": {
                List<Object> top = new ArrayList<>();
                for (Map.Entry<String, Double> e : sold(c, o -> cod.equals(str(o.get("user")))).entrySet()) {
                    if (top.size() < 10) top.add(m("ref", e.getKey(), "qty", e.getValue()));
                }
                return ok("tarticles", top);
            }
            case "catalogs":
                return catalog(q, c);
            case "stock":
                return stock(q, c, user);
            case "customers/invoices/v2/1":
            case "customers/invoices/v2/2":
            case "customers/invoices/v2/3":
            case "customers/invoices/v2/4": {
                // 1: documents with a balance to collect; 2: those paid off; 3: credit notes; 4: debit notes.
                char part = p.charAt(p.length() - 1);
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> inv : invoicesOf(user)) {
                    String dt = str(inv.get("dt"));
                    boolean open = num(inv.get("ba")) > 0;
                    if (part == '1' && open || part == '2' && !open || part == '3' && dt.equals("NC") || part == '4' && dt.equals("ND")) out.add(inv);
                }
                return ok("invoices", clean(out));
            }
            case "user/zones": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> z : rows(c, "zones")) {
                    if (((List<Object>) or(user.get("zones"), new ArrayList<>())).contains(z.get("id"))) out.add(z);
                }
                return ok("zones", clean(out));
            }
            case "users/managers":
            case "users/salesmen": {
                long role = p.equals("users/managers") ? 3 : 4;
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> u : users()) {
                    if (u.get("company").equals(user.get("company")) && num(u.get("roleId")) == role) {
                        out.add(m("id", u.get("cod"), "name", u.get("firstName")));
                    }
                }
                return ok("users", out);
            }
            case "cellars/products":
                return ok("cellarProduct", cellarProducts(c, user));
            case "distribution/loads":
                return ok("loads", clean(loadsOf(user)));
            case "distribution/load/details": {
                Set<String> mine = new LinkedHashSet<>();
                for (Map<String, Object> l : loadsOf(user)) mine.add(str(l.get("lid")));
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> d : rows(c, "distribution/load/details")) if (mine.contains(str(d.get("lid")))) out.add(d);
                return ok("details", clean(out));
            }
            case "messages": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> msg : rows(c, "messages")) {
                    if (cod.equals(str(msg.get("_to"))) && !Boolean.TRUE.equals(msg.get("_read"))) {
                        msg.put("_read", true);
                        out.add(msg);
                    }
                }
                return ok("messages", clean(out));
            }
            case "autoventas/devolutions":
                return ok("devolutions", clean(owned(c, "devolutions", user)));
            case "orders/current": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> o : rows(c, "orders")) {
                    if (cod.equals(str(o.get("user"))) && str(o.get("sdate")).startsWith(now("yyyy-MM-dd"))) {
                        out.add(m("id_res", o.get("id_res"), "trans_order_status", o.get("status")));
                    }
                }
                return ok("orders", out);
            }
            case "orders/customer":
            case "orders/devolutions/customer":
            case "orders/pending": {
                String customer = q.header(p.equals("orders/pending") ? "customer_id" : "customer-id");
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> o : rows(c, "orders")) {
                    if (!customer.equals(str(o.get("cus_id"))) || p.equals("orders/pending") && !str(o.get("status")).equals("Pendiente")) continue;
                    // The app links an order's lines to it by their ep_id: the order's id.
                    Map<String, Object> order = new LinkedHashMap<>(o);
                    List<Object> lines = new ArrayList<>();
                    for (Map<String, Object> d : (List<Map<String, Object>>) o.get("detail")) {
                        Map<String, Object> line = new LinkedHashMap<>(d);
                        line.put("ep_id", Long.parseLong(str(o.get("id_res"))));
                        lines.add(line);
                    }
                    order.put("detail", lines);
                    out.add(order);
                }
                return ok("orders", clean(out));
            }
            case "newness/history": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> r : received) {
                    Map<String, Object> b = (Map<String, Object>) r.get("body");
                    if (r.get("path").equals("newness_reports") && q.header("customer-id").equals(str(b.get("cus_id")))) {
                        out.add(m("nId", r.get("answer"), "img", b.get("image"), "des", b.get("desc"), "dat", b.get("sdate")));
                    }
                }
                return ok("newnesses", out);
            }
        }
        String key = LISTS.get(p);
        if (key == null) return Response.json(404, m("error", "True", "message", "Ruta desconocida: " + p));
        List<Map<String, Object>> rows = owned(c, p, user);
        if (BY_CUSTOMER.containsKey(p)) {
            Set<String> mine = new LinkedHashSet<>();
            for (Object cu : customersOf(user)) mine.add(str(((Map<String, Object>) cu).get("id")));
            rows.removeIf(r -> !mine.contains(str(r.get(BY_CUSTOMER.get(p)))));
        }
        return ok(key, clean(rows));
    }

    /** Catalogue rows: each price row of the company joined with its product; paged by limit/init. */
    private Response catalog(Request q, Map<String, Object> c) {
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> price : rows(c, "catalogs")) {
            Map<String, Object> row = new LinkedHashMap<>(product(c, str(price.get("r"))));
            row.putAll(price);
            all.add(row);
        }
        int init = (int) num(q.query.getOrDefault("init", "0"));
        int limit = q.query.containsKey("limit") ? (int) num(q.query.get("limit")) : all.size();
        List<Object> page = all.subList(Math.min(init, all.size()), Math.min(init + limit, all.size()));
        return ok("lists", clean(page));
    }

    /**
     * One product's stock (header product-id = its reference, cellar-id = the cellar or empty) or,
     * when product-id is empty or "N", every product's stock in every cellar.
     */
    private Response stock(Request q, Map<String, Object> c, Map<String, Object> user) {
        String ref = q.header("product-id");
        if (ref.isEmpty() || ref.equals("N")) {
            // by cellar for a multi-cellar user (role 21 or config mc), else the products' own stock
            Map<String, Object> config = (Map<String, Object>) c.get("config");
            boolean multiCellar = num(user.get("roleId")) == 21 || num(config.get("mc")) >= 1;
            List<Object> out = new ArrayList<>();
            if (multiCellar) {
                for (Map<String, Object> cp : owned(c, "cellars/products", user)) {
                    out.add(m("ref", cp.get("r"), "stk", cp.get("stock"), "ceId", str(cp.get("cellarId"))));
                }
            } else {
                for (Map<String, Object> pr : rows(c, "products")) out.add(m("ref", pr.get("r"), "stk", pr.get("s"), "ceId", "0"));
            }
            return ok("response", out);
        }
        Map<String, Object> pr = product(c, ref);
        if (pr.isEmpty()) return refuse("Producto " + ref + " no existe");
        return ok("ref", ref, "stk", (long) stockOf(c, ref, q.header("cellar-id")));
    }

    // ---------------------------------------------------------------- sends

    private Response send(Request q, Map<String, Object> user, String p) {
        Map<String, Object> c = company(user);
        Map<String, Object> b = Json.object(q.text());
        String cod = str(user.get("cod"));
        long id = next++;
        Map<String, Object> a;
        switch (p) {
            case "sync/v2": {
                Map<String, String> f = new LinkedHashMap<>();
                for (Server.Part part : q.parts()) f.put(part.name, part.text());
                user.put("device", f);
                keep(p, user, q.header("Authorizations"), new LinkedHashMap<>(f), null);
                return ok();
            }
            case "orders": {
                if (customer(c, str(b.get("cus_id"))) == null) return refuse("El cliente " + b.get("cus_id") + " no existe");
                List<Object> lines = new ArrayList<>();
                int n = 0;
                for (Map<String, Object> d : (List<Map<String, Object>>) or(b.get("detail"), new ArrayList<>())) {
                    double units = num(d.get("quantity")) > 0 ? num(d.get("quantity")) : num(d.get("qty"));
                    take(c, str(d.get("reference")), str(d.get("cellar_id")), units);
                    lines.add(m("ep_id", ++n, "reference", d.get("reference"), "quantity", (long) num(d.get("quantity")),
                            "uprice", num(d.get("uprice")), "tprice", num(d.get("tprice")), "tgross", num(d.get("tgross")),
                            "iva", num(d.get("tvat")), "ptype", (long) num(d.get("ptype")), "qty", num(d.get("qty")),
                            "catalog_id", (long) num(d.get("catalog_id")), "cellar_id", (long) num(d.get("cellar_id"))));
                }
                if (lines.isEmpty()) return refuse("El pedido no tiene productos");
                Map<String, Object> order = new LinkedHashMap<>();
                for (String k : new String[] {"user", "cus_id", "tunits", "tsale", "term", "sdate", "city", "zone", "catalog", "address", "cus_doc", "itype", "comm"}) {
                    order.put(k, b.get(k) == null ? "" : b.get(k));
                }
                order.put("user", cod);
                order.put("id_res", String.valueOf(id));
                order.put("status", "Recibido");
                order.put("detail", lines);
                rows(c, "orders").add(order);
                changed("stock");
                a = m("error", "False", "order_id", id, "message", "Pedido " + id + " recibido");
                break;
            }
            case "verifyStockOrder": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> d : (List<Map<String, Object>>) or(b.get("detail"), new ArrayList<>())) {
                    String ref = str(d.get("reference"));
                    out.add(m("ref", ref, "stk", String.valueOf((long) Math.max(0, stockOf(c, ref, str(d.get("cellar_id")))))));
                }
                a = m("error", "False", "discount", out);
                break;
            }
            case "orders/devolution": {
                String nc = "NC-" + id;
                rows(c, "devolutions").add(m("devolutionId", String.valueOf(id), "status", "1", "unique_code", String.valueOf(id), "_user", cod));
                rows(c, "noteCredit").add(m("customer_id", b.get("cus_id"), "document", nc, "devolucion_id", list(String.valueOf(id)),
                        "value", num(b.get("tsale")), "fecha", now("yyyy-MM-dd")));
                a = m("error", "False", "devolution_id", String.valueOf(id), "document_nc", nc);
                break;
            }
            case "collections": {
                List<Object> details = new ArrayList<>();
                for (Map<String, Object> d : (List<Map<String, Object>>) or(b.get("detail"), new ArrayList<>())) {
                    for (Map<String, Object> inv : rows(c, "invoices")) {
                        if (str(inv.get("id")).equals(str(d.get("invoice_id")))) {
                            inv.put("ba", Math.max(0, num(inv.get("ba")) - num(d.get("value"))));
                        }
                    }
                    details.add(m("collection_id", id, "value", String.valueOf(num(d.get("value"))),
                            "accounting_id", (long) num(d.get("invoice_id")), "status", str(d.get("state"))));
                }
                rows(c, "users/collections").add(m("id", id, "customer_id", str(b.get("cus_id")), "collection_date", str(b.get("cdate")),
                        "value", num(b.get("value")), "payment_method_id", str(b.get("term")), "check_number", str(b.get("check_num")),
                        "bank_name", str(b.get("bank_name")), "bank_number", str(b.get("bank_num")), "consignment_number", str(b.get("cons_num")),
                        "collection_observation", str(b.get("reca_obs")), "collection_type", str(b.get("collection_type")),
                        "is_consigned", 0L, "_user", cod, "detail", details));
                changed("accountings");
                a = m("error", "False", "order_id", id);
                break;
            }
            case "consignments": {
                for (Map<String, Object> d : (List<Map<String, Object>>) or(b.get("detail"), new ArrayList<>())) {
                    for (Map<String, Object> col : rows(c, "users/collections")) {
                        if (str(col.get("id")).equals(str(d.get("collection_id")))) col.put("is_consigned", 1L);
                    }
                }
                a = m("error", "False", "newness_id", id);
                break;
            }
            case "create_closing_record": {
                List<Object> details = new ArrayList<>();
                for (Map<String, Object> d : (List<Map<String, Object>>) or(b.get("details"), new ArrayList<>())) {
                    Map<String, Object> row = m("id", next++, "product_id", d.get("product_id"), "name", "", "reference", "", "closing_id", id);
                    for (Map<String, Object> pr : rows(c, "catalogs")) {
                        if (str(pr.get("idProduct")).equals(str(d.get("product_id")))) {
                            row.put("reference", pr.get("r"));
                            row.put("name", product(c, str(pr.get("r"))).get("n"));
                        }
                    }
                    for (String k : new String[] {"quantity_sales", "quantity_returns", "quantity_closing", "last_quantity_closing"}) row.put(k, (long) num(d.get(k)));
                    details.add(row);
                }
                String cellarName = "";
                for (Map<String, Object> ce : rows(c, "cellars")) if (str(ce.get("cellarId")).equals(str(b.get("cellar_id")))) cellarName = str(ce.get("cellarName"));
                rows(c, "closing_record").add(m("id", id, "cellar_id", (long) num(b.get("cellar_id")), "name", cellarName,
                        "user_id", (long) num(cod), "name_user", user.get("firstName"), "date", now("yyyy-MM-dd HH:mm:ss"),
                        "comment", str(b.get("comment")), "modified", now("yyyy-MM-dd HH:mm:ss"), "details", details, "_user", cod));
                a = m("error", "False", "closing_id", id);
                break;
            }
            case "newcustomer": {
                String document = str(b.get("customer_id"));
                for (Map<String, Object> cu : rows(c, "customers")) if (str(cu.get("dc")).equals(document)) return refuse("Customer ya existe");
                String first = str(b.get("firts_name")), last = str(b.get("last_name"));
                String name = str(b.get("pdv_alias")).isEmpty() ? (first + " " + last).trim() : str(b.get("pdv_alias"));
                rows(c, "customers").add(m("id", id, "dc", document, "tyi", (long) num(b.get("id_type")), "tyc", str(b.get("id_type_char")),
                        "fn", name, "n", first, "ln", last, "visit_day", now("yyyy-MM-dd"), "visitFrequency", 5L,
                        "zn", str(b.get("zone_name")), "day", (long) num(b.get("day")), "sq", (long) num(b.get("sequence")),
                        "zi", (long) num(b.get("zone_id")), "qt", (long) num(b.get("quota")), "ct", (long) num(b.get("customer_type")),
                        "ci", (long) num(b.get("city_id")), "cr", num(b.get("quota")), "dd", "1", "cpid", (long) num(b.get("customer_potential")),
                        "bc", str(b.get("buys_contact")), "ob", "", "ncs", "S", "dis", or(str(b.get("distributors")), "none"),
                        "prospecto", str(b.get("prospecto")), "custom_fields", "null"));
                String city = "";
                for (Map<String, Object> u : rows(c, "unit_bussines")) if (str(u.get("id")).equals(str(b.get("city_id")))) city = str(u.get("name"));
                rows(c, "customers/addresses").add(m("c", id, "customer_address_id", next++, "la", "0", "lo", "0", "s", 1L,
                        "a", str(b.get("direccion")), "ph", str(b.get("phone")), "cina", city, "cg", (long) num(b.get("customer_group")),
                        "csg", (long) num(b.get("customer_sub_group")), "ph1", str(b.get("phone_2")), "fax", "", "mail", str(b.get("email")),
                        "ct", str(b.get("buys_contact")), "barrio", str(b.get("barrio")), "zone_id", (long) num(b.get("zone_id"))));
                // the new customer joins the route of the salesman who created it, every day
                rows(c, "routes").add(m("customer_id", id, "document", document, "visit_day", now("yyyy-MM-dd"), "day", (long) num(b.get("day")),
                        "address_sequence", 1L, "sequence", (long) num(b.get("sequence")), "zone_id", (long) num(b.get("zone_id")),
                        "zone_name", str(b.get("zone_name")), "city_id", (long) num(b.get("city_id")), "frequency", 5L,
                        "customer_zone_id", next++, "_user", cod));
                changed("customers");
                a = m("error", "False", "mysql_id", id, "message", "Cliente " + id + " creado");
                break;
            }
            case "customers/prospect": {
                Map<String, Object> cu = customer(c, str(b.get("cid")));
                if (cu == null) return refuse("El cliente " + b.get("cid") + " no existe");
                cu.put("dc", str(b.get("document_id")));
                cu.put("n", str(b.get("fname")));
                cu.put("ln", str(b.get("lname")));
                cu.put("fn", str(b.get("name")));
                cu.put("bc", str(b.get("buy_contact")));
                cu.put("qt", (long) num(b.get("available_quota")));
                cu.put("cpid", (long) num(b.get("customer_potential")));
                for (Map<String, Object> ad : rows(c, "customers/addresses")) {
                    if (str(ad.get("c")).equals(str(cu.get("id"))) && str(ad.get("s")).equals(str(b.get("seq")))) {
                        ad.put("a", str(b.get("address")));
                        ad.put("ph", str(b.get("phone")));
                        ad.put("mail", str(b.get("email")));
                        ad.put("ct", str(b.get("contact")));
                    }
                }
                changed("customers");
                a = m("error", "False", "message", "Prospecto actualizado");
                break;
            }
            case "messages/send": {
                Map<String, Object> to = null;
                for (Map<String, Object> u : users()) {
                    if (str(u.get("cod")).equals(str(b.get("to"))) && u.get("company").equals(user.get("company"))) to = u;
                }
                if (to == null) return refuse("El destinatario " + b.get("to") + " no existe");
                rows(c, "messages").add(m("user_id", cod, "msg", str(b.get("msg")), "mysqlid", String.valueOf(id),
                        "_to", to.get("cod"), "_date", str(b.get("date"))));
                a = m("error", "False", "mysqlid", String.valueOf(id));
                break;
            }
            case "distribution/delivery": {
                Map<String, Object> load = null;
                for (Map<String, Object> l : owned(c, "distribution/loads", user)) if (str(l.get("lid")).equals(str(b.get("lid")))) load = l;
                if (load == null) return refuse("La carga " + b.get("lid") + " no es suya");
                load.put("_delivery", b);
                a = m("error", "False", "message", "Entrega de la carga " + b.get("lid") + " registrada");
                break;
            }
            case "rotations":
                if (b.isEmpty()) return refuse("No hay rotación para registrar");
                a = m("error", "False", "message", "Rotación " + id + " registrada");
                break;
            case "newness_reports":
                a = m("error", "False", "newness_id", id);
                break;
            case "projections": {
                Map<String, Object> row = new LinkedHashMap<>(b);
                row.put("id", id);
                rows(c, "projections").add(row);
                a = m("error", "False", "message", "Proyección " + id + " registrada");
                break;
            }
            case "assets": {
                Map<String, Object> lend = find(rows(c, "assets"), "id", str(b.get("id")));
                if (lend == null) return refuse("El activo " + b.get("id") + " no existe");
                lend.put("due_date", str(b.get("due_date")));
                lend.put("observation", str(b.get("observation")));
                lend.put("images", str(b.get("images")));
                lend.put("returned", (long) num(b.get("returned")));
                a = m("error", "False", "message", "Activo actualizado");
                break;
            }
            case "schedule": {
                List<Map<String, Object>> routes = rows(c, "routes");
                Map<String, Object> route = find(routes, "customer_zone_id", str(b.get("cuz_id")));
                if (str(b.get("sta")).equals("2")) {
                    routes.remove(route);
                    a = m("error", "False", "message", "Visita eliminada");
                } else {
                    Map<String, Object> cu = customer(c, str(b.get("cid")));
                    if (cu == null) return refuse("El cliente " + b.get("cid") + " no existe");
                    if (route == null) {
                        // a new weekly visit, from today on
                        route = m("customer_id", cu.get("id"), "document", cu.get("dc"), "visit_day", now("yyyy-MM-dd"),
                                "frequency", 1L, "address_sequence", 1L, "customer_zone_id", id, "_user", cod);
                        routes.add(route);
                    }
                    route.put("day", (long) num(b.get("day")));
                    route.put("sequence", (long) num(b.get("seq")));
                    route.put("zone_id", (long) num(b.get("zid")));
                    a = m("error", "False", "newness_id", route.get("customer_zone_id"));
                }
                changed("customer_zones");
                break;
            }
            case "customers/locations": {
                Map<String, Object> address = null;
                for (Map<String, Object> ad : rows(c, "customers/addresses")) {
                    if (str(ad.get("c")).equals(str(b.get("cid"))) && str(ad.get("s")).equals(str(b.get("seq")))) address = ad;
                }
                if (address == null) return refuse("La dirección del cliente " + b.get("cid") + " no existe");
                address.put("la", str(b.get("lat")));
                address.put("lo", str(b.get("lng")));
                changed("customer_addresses");
                a = m("error", "False", "message", "Coordenadas actualizadas");
                break;
            }
            case "user/availability":
                user.put("availability", str(b.get("ava")));
                a = m("error", "False", "message", str(b.get("ava")).equals("1") ? "Disponible" : "No disponible");
                break;
            case "users/gcm":
                user.put("gcm", str(b.get("gcm_id")));
                a = m("error", "False");
                break;
            case "users/gcm/clear":
                user.remove("gcm");
                a = m("error", "False");
                break;
            case "updatebb/invoices": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> inv : rows(c, "invoices")) if (str(inv.get("ci")).equals(str(b.get("cid")))) out.add(inv);
                a = m("error", "False", "message", out.size() + " documentos", "invoices", clean(out));
                break;
            }
            case "pooling/updating_models": {
                String[][] modules = {{"products", "stock"}, {"productsPrice", "product_prices"}, {"customers", "customers"},
                        {"customer_addresses", "customer_addresses"}, {"discountLists", "discount_lists"},
                        {"promotionLists", "promotion_lists"}, {"accounting", "accountings"}, {"routes", "customer_zones"}};
                a = m("error", "False");
                for (String[] mod : modules) a.put(mod[1], m("count", changedSince(mod[1], str(b.get(mod[0])))));
                break;
            }
            default:
                if (!STORED.contains(p)) return Response.json(404, m("error", "True", "message", "Ruta desconocida: " + p));
                a = m("error", "False", "message", "Registro " + id + " recibido");
                a.put(p.equals("visits") ? "visit_id" : p.equals("survey/reports") ? "survey_id" : p.equals("advances") ? "order_id" : "id", id);
        }
        keep(p, user, q.header("Authorizations"), b, id);
        return Response.json(200, a);
    }

    /** Keeps an uploaded file (multipart, any field names, or a raw body) under the work dir. */
    private Map<String, Object> upload(Request q, Map<String, Object> user) throws IOException {
        List<Server.Part> files = fileParts(q);
        Map<String, Object> fields = new LinkedHashMap<>();
        for (Server.Part part : q.parts()) if (part.fileName == null) fields.put(part.name, part.text());
        String name = files.isEmpty() ? or(q.query.get("name"), "upload-" + next) : files.get(0).fileName;
        byte[] bytes = files.isEmpty() ? q.body : files.get(0).data;
        File dir = new File(workDir, "uploads/" + (q.path.isEmpty() ? "root" : q.path));
        dir.mkdirs();
        File file = new File(dir, new File(name).getName());
        Files.write(file.toPath(), bytes);
        long id = next++;
        keep(q.path, user, q.header("Authorizations"), m("name", name, "file", file.getPath(), "size", (long) bytes.length, "fields", fields), id);
        return m("error", "False", "message", "Archivo " + name + " recibido", "id", id);
    }

    private static List<Server.Part> fileParts(Request q) {
        List<Server.Part> out = new ArrayList<>();
        for (Server.Part part : q.parts()) if (part.fileName != null) out.add(part);
        return out;
    }

    // ---------------------------------------------------------------- other hosts

    /** Password recovery (PasswordsRecoveryActivity): check-user finds the user by document, email "sends" the mail. */
    private Response recovery(Request q) {
        Map<String, Object> b = Json.object(q.text());
        String document = str(b.get("document"));
        if (document.isEmpty()) return Response.json(400, m("message", "Ingrese su documento"));
        Map<String, Object> user = null;
        for (Map<String, Object> u : users()) if (document.equals(str(u.get("identification")))) user = u;
        if (user == null) return Response.json(404, m("message", "Usuario no encontrado"));
        if (q.path.endsWith("check-user")) return Response.json(200, m("data", m("email", user.get("email"))));
        if (!q.path.endsWith("email")) return Response.json(404, m("message", "Ruta desconocida"));
        if (!str(user.get("email")).equalsIgnoreCase(str(b.get("email")))) return Response.json(400, m("message", "El correo no corresponde al usuario"));
        String token = Long.toHexString(random.nextLong());
        keep("recovery/email", user, "", m("to", user.get("email"), "user", user.get("user"), "token", token, "lang", b.get("lang")), token);
        return Response.json(200, m("data", m("message", "Enviamos a " + user.get("email") + " las instrucciones para recuperar su contraseña")));
    }

    /**
     * Recommender: get_recommended answers the company's best sellers this customer has not bought,
     * get_suggested what the customer buys most; both as references, best first.
     */
    private Response recommender(Request q) {
        Map<String, Object> b = Json.object(q.text());
        Map<String, Object> c = (Map<String, Object>) companies().get(str(b.get("idr")));
        if (c == null) return Response.json(404, m("message", "Compañía no encontrada"));
        String customer = str(b.get("customer_id"));
        Set<String> bought = sold(c, o -> customer.equals(str(o.get("cus_id")))).keySet();
        List<Object> out = new ArrayList<>();
        if (q.path.endsWith("get_suggested")) {
            out.addAll(bought);
        } else {
            Set<String> refs = new LinkedHashSet<>(sold(c, o -> true).keySet());
            for (Map<String, Object> pr : rows(c, "products")) refs.add(str(pr.get("r")));
            refs.removeAll(bought);
            out.addAll(refs);
        }
        return Response.json(200, m("products", out.subList(0, Math.min(5, out.size()))));
    }

    /** The payment gateway on port 8080: GET_TOKEN opens a session, PAY_DOC_WS pays documents in it. */
    private Response gateway(Request q) {
        Map<String, Object> b = Json.object(q.text());
        Map<String, Object> gw = (Map<String, Object>) data.get("gateway");
        if (q.path.endsWith("acceso/secure")) {
            Map<String, Object> u = (Map<String, Object>) or(b.get("user"), new HashMap<>());
            for (Map<String, Object> gu : (List<Map<String, Object>>) gw.get("users")) {
                if (gu.get("usuario").equals(u.get("usuario")) && gu.get("password").equals(u.get("password"))) {
                    String session = String.valueOf(next++), token = Long.toHexString(random.nextLong());
                    ((Map<String, Object>) gw.computeIfAbsent("sessions", k -> new HashMap<>())).put(session, token);
                    return Response.json(200, m("codMensaje", "1", "mensaje", "Sesión iniciada", "idSesion", session, "token", token));
                }
            }
            return Response.json(200, m("codMensaje", "0", "mensaje", "Usuario o clave inválidos", "idSesion", "", "token", ""));
        }
        Map<String, Object> sessions = (Map<String, Object>) or(gw.get("sessions"), new HashMap<>());
        if (!str(b.get("token")).equals(str(sessions.get(str(b.get("idSesion")))))) {
            return Response.json(200, m("codMensaje", "401", "mensaje", "Sesión o token inválidos"));
        }
        keep(q.path, m("cod", b.get("cajeroOrigen")), "", b, b.get("idSesion"));
        // The receipt of the payment: its number, date and total, and a line per document paid.
        String receipt = String.valueOf(next++);
        List<Object> lines = new ArrayList<>();
        long total = 0;
        for (Map<String, Object> p : (List<Map<String, Object>>) or(b.get("pagos"), new ArrayList<>())) {
            long paid = Math.round(num(p.get("valorInteres")) + num(p.get("valorDocumento")));
            total += paid;
            lines.add(m("idServicio", str(p.get("idcrediservice")), "numdoc", str(p.get("numdoc")), "numeroReciboPago", receipt,
                    "msgCuota", "Cuota 1 de 1", "totalPagado", String.valueOf(paid), "mensaje", "Pago aplicado"));
        }
        return Response.json(200, m("codMensaje", "202", "mensaje", "Pagos aplicados", "novedades", lines,
                "impresion", list(m("clave", "consecutivo", "valor", receipt), m("clave", "fechaPago", "valor", now("dd/MM/yyyy")),
                        m("clave", "totalRecaudo", "valor", String.valueOf(total)))));
    }

    // ---------------------------------------------------------------- the data

    Map<String, Object> companies() {
        return (Map<String, Object>) data.get("companies");
    }

    private List<Map<String, Object>> users() {
        return (List<Map<String, Object>>) data.get("users");
    }

    private Map<String, Object> findUser(String name) {
        for (Map<String, Object> u : users()) if (str(u.get("user")).equalsIgnoreCase(name == null ? "" : name)) return u;
        return null;
    }

    /** For the one upload that carries the company id instead of a key: any user of that company. */
    private Map<String, Object> companyUser(String idr) {
        for (Map<String, Object> u : users()) if (str(u.get("company")).equals(idr)) return u;
        return null;
    }

    private Map<String, Object> company(Map<String, Object> user) {
        return (Map<String, Object>) companies().get(str(user.get("company")));
    }

    static List<Map<String, Object>> rows(Map<String, Object> company, String table) {
        return (List<Map<String, Object>>) company.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** The rows of a table that belong to the user: all, or those whose "_user" is his code. */
    private static List<Map<String, Object>> owned(Map<String, Object> c, String table, Map<String, Object> user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows(c, table)) {
            if (!r.containsKey("_user") || str(r.get("_user")).equals(str(user.get("cod")))) out.add(r);
        }
        return out;
    }

    /** His loads not yet delivered. */
    private List<Map<String, Object>> loadsOf(Map<String, Object> user) {
        List<Map<String, Object>> out = owned(company(user), "distribution/loads", user);
        out.removeIf(l -> l.containsKey("_delivery"));
        return out;
    }

    /** His customers: those of his routes (salesmen) or of his loads (distributors, couriers). */
    private List<Object> customersOf(Map<String, Object> user) {
        Map<String, Object> c = company(user);
        long role = (long) num(user.get("roleId"));
        Set<String> ids = new LinkedHashSet<>();
        if (role == 9 || role == 11) {
            for (Map<String, Object> l : loadsOf(user)) ids.add(str(l.get("cli")));
        } else {
            for (Map<String, Object> r : owned(c, "routes", user)) ids.add(str(r.get("customer_id")));
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> cu : rows(c, "customers")) if (ids.contains(str(cu.get("id")))) out.add(cu);
        return clean(out);
    }

    private List<Object> addressesOf(Map<String, Object> user) {
        Set<String> ids = new LinkedHashSet<>();
        for (Object cu : customersOf(user)) ids.add(str(((Map<String, Object>) cu).get("id")));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> ad : rows(company(user), "customers/addresses")) if (ids.contains(str(ad.get("c")))) out.add(ad);
        return clean(out);
    }

    private List<Map<String, Object>> invoicesOf(Map<String, Object> user) {
        Set<String> ids = new LinkedHashSet<>();
        for (Object cu : customersOf(user)) ids.add(str(((Map<String, Object>) cu).get("id")));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> inv : rows(company(user), "invoices")) if (ids.contains(str(inv.get("ci")))) out.add(inv);
        return out;
    }

    private static Map<String, Object> customer(Map<String, Object> c, String id) {
        return find(rows(c, "customers"), "id", id);
    }

    static Map<String, Object> find(List<Map<String, Object>> rows, String key, String value) {
        for (Map<String, Object> r : rows) if (str(r.get(key)).equals(value)) return r;
        return null;
    }

    private static Map<String, Object> product(Map<String, Object> c, String ref) {
        Map<String, Object> pr = find(rows(c, "products"), "r", ref);
        return pr == null ? new LinkedHashMap<>() : pr;
    }

    /** Cellar stock rows as CellarProductHandler reads them; productId is the product's first catalogue row. */
    /**
     * His cellars' stock as CellarProductHandler reads it: one row per catalogue row of the
     * reference (the app joins cellar stock to products by idProduct).
     */
    private static List<Object> cellarProducts(Map<String, Object> c, Map<String, Object> user) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> cp : owned(c, "cellars/products", user)) {
            Map<String, Object> cellar = find(rows(c, "cellars"), "cellarId", str(cp.get("cellarId")));
            for (Map<String, Object> price : rows(c, "catalogs")) {
                if (!str(price.get("r")).equals(str(cp.get("r")))) continue;
                Map<String, Object> row = new LinkedHashMap<>(cp);
                row.put("cellarProductId", (long) (num(cp.get("cellarProductId")) * 1000 + num(price.get("idProduct"))));
                row.put("productId", price.get("idProduct"));
                row.put("productName", product(c, str(cp.get("r"))).get("n"));
                row.put("cellarName", cellar == null ? "" : cellar.get("cellarName"));
                out.add(row);
            }
        }
        return clean(out);
    }

    /** Stock of a reference in a cellar ("", "0" or an unknown cellar: the product's own stock). */
    private static double stockOf(Map<String, Object> c, String ref, String cellar) {
        for (Map<String, Object> cp : rows(c, "cellars/products")) {
            if (str(cp.get("r")).equals(ref) && str(cp.get("cellarId")).equals(cellar)) return num(cp.get("stock"));
        }
        return num(product(c, ref).get("s"));
    }

    private static void take(Map<String, Object> c, String ref, String cellar, double units) {
        Map<String, Object> pr = product(c, ref);
        if (!pr.isEmpty()) pr.put("s", (long) (num(pr.get("s")) - units));
        for (Map<String, Object> cp : rows(c, "cellars/products")) {
            if (str(cp.get("r")).equals(ref) && str(cp.get("cellarId")).equals(cellar)) cp.put("stock", (long) (num(cp.get("stock")) - units));
        }
    }

    /** Units sold by reference in the orders that pass the filter, most sold first. */
    private static Map<String, Double> sold(Map<String, Object> c, java.util.function.Predicate<Map<String, Object>> which) {
        Map<String, Double> units = new HashMap<>();
        for (Map<String, Object> o : rows(c, "orders")) {
            if (!which.test(o)) continue;
            for (Map<String, Object> d : (List<Map<String, Object>>) or(o.get("detail"), new ArrayList<>())) {
                units.merge(str(d.get("reference")), num(d.get("quantity")), Double::sum);
            }
        }
        Map<String, Double> out = new LinkedHashMap<>();
        units.entrySet().stream().sorted(Map.Entry.<String, Double>comparingByValue(Comparator.reverseOrder()))
                .forEach(e -> out.put(e.getKey(), e.getValue()));
        return out;
    }

    private void changed(String module) {
        changes.computeIfAbsent(module, k -> new ArrayList<>()).add(System.currentTimeMillis());
    }

    private long changedSince(String module, String date) {
        long since = 0;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            since = f.parse(date).getTime();
        } catch (ParseException e) {
            // no date yet: every change counts
        }
        long n = 0;
        for (long t : changes.getOrDefault(module, new ArrayList<>())) if (t >= since) n++;
        return n;
    }

    private void keep(String path, Map<String, Object> user, String key, Object body, Object answer) {
        received.add(m("path", path, "user", str(user.get("cod")), "key", key, "body", body, "answer", answer,
                "time", now("yyyy-MM-dd HH:mm:ss")));
    }

    // ---------------------------------------------------------------- small helpers

    private static Response ok(Object... keyValues) {
        Map<String, Object> a = m("error", "False");
        a.putAll(m(keyValues));
        return Response.json(200, a);
    }

    private static Response refuse(String message) {
        return Response.json(200, m("error", "True", "message", message));
    }

    /** Copies of the rows without the server's own "_" keys. */
    private static List<Object> clean(List<?> rows) {
        List<Object> out = new ArrayList<>();
        for (Object r : rows) {
            Map<String, Object> row = new LinkedHashMap<>((Map<String, Object>) r);
            row.keySet().removeIf(k -> k.startsWith("_"));
            out.add(row);
        }
        return out;
    }

    static Map<String, Object> m(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int k = 0; k < keyValues.length; k += 2) map.put((String) keyValues[k], keyValues[k + 1]);
        return map;
    }

    private static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    static <T> T or(T value, T otherwise) {
        return value == null ? otherwise : value;
    }

    static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    static double num(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try {
            return Double.parseDouble(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}

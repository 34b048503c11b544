package backend;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The dispatcher: answers one request to /webservices/admin/&lt;name&gt; from the store. A String answer
 * is sent as text/plain, anything else as JSON.
 */
final class Api {
    /** A user row as the lists show it. */
    static final String[] USER_ROW = {"User_Id", "Gender", "Cast", "User_Image", "Full_Name", "Age", "Height",
            "Relationship", "Education", "Job", "Monthly_Income", "Job_Location", "City", "Sub_Cast"};
    /** A full profile. */
    static final String[] PROFILE = {"User_Id", "Gender", "Cast", "User_Image", "Full_Name", "Age", "Height",
            "Relationship", "Education", "Job", "Monthly_Income", "Job_Location", "City", "Sub_Cast",
            "User_Dob", "Birth_Time", "Birth_Place", "Complexion", "Partner_Acceptation", "property_details",
            "Country", "State", "District", "Blood_Group", "Physical_disorder", "Address", "Contact1", "Contact2"};
    /** Profile fields a registration or an update may set (besides Username, Password and the photo). */
    static final String[] EDITABLE = {"Gender", "Cast", "Full_Name", "Age", "Height", "Relationship", "Education",
            "Job", "Monthly_Income", "Job_Location", "City", "Sub_Cast", "User_Dob", "Birth_Time", "Birth_Place",
            "Complexion", "Partner_Acceptation", "Country", "State", "District", "Blood_Group",
            "Physical_disorder", "Address", "Contact1", "Contact2", "InterCast", "Manglik", "Devak", "Rashi",
            "Nakshatra", "Gan", "Nadi", "Charanghat", "Email"};
    static final String[] AGENT = {"Full_Name", "Gender", "User_Dob", "Education", "Address", "Country", "State",
            "District", "City", "Contact1", "Contact2", "Cast", "Sub_Cast", "Email"};

    private final Store store;
    private Map<String, String> fields;
    private Map<String, Backend.Upload> files;

    private Api(Store store, Map<String, String> fields, Map<String, Backend.Upload> files) {
        this.store = store;
        this.fields = fields;
        this.files = files;
    }

    static Object answer(Store store, String name, Map<String, String> fields, Map<String, Backend.Upload> files) {
        synchronized (store) {
            return new Api(store, fields, files).dispatch(name);
        }
    }

    private String param(String k) {
        String v = fields.get(k);
        return v == null ? "" : v.trim();
    }

    private Object dispatch(String name) {
        if (name.equals("get_banner")) return banner();
        if (name.equals("castwise_userlist")) return castwise();
        if (name.equals("my_profile")) return myProfile();
        if (name.equals("delete_profile")) return deleteProfile();
        if (name.equals("get_search_dropdown_list")) return dropdowns();
        if (name.equals("search_result")) return search();
        if (name.equals("search_result_without_login")) return byType(true);
        if (name.equals("advance_search_result")) return byType(false);
        if (name.equals("user_liked_profiles")) return liked();
        if (name.equals("user_received_interest")) return interestList(false);
        if (name.equals("user_sent_interest")) return interestList(true);
        if (name.equals("user_viewed_profiles")) return viewed();
        if (name.equals("view_users_profile1")) return viewProfile();
        if (name.equals("user_express_interest")) return express();
        if (name.equals("user_accept_interest")) return accept();
        if (name.equals("like_profile")) return like();
        if (name.equals("special_userlist")) return specialList();
        if (name.equals("view_special_users_profile")) return viewSpecial();
        if (name.equals("team_members_list")) return teamList();
        if (name.equals("view_team_members_profile")) return viewTeamMember();
        if (name.equals("get_interest_notification")) return notifications();
        if (name.equals("update_deliver_message")) return delivered();
        if (name.equals("user_registration")) return register(false);
        if (name.equals("special_registration")) return register(true);
        if (name.equals("update_user")) return updateUser();
        if (name.equals("get_sub_casts")) return Json.obj("subcasts", Store.items(store.subcasts, param("castid"), "Sub_Cast_Id", "Sub_Cast_Name"));
        if (name.equals("get_states")) return Json.obj("states", Store.items(store.states, param("countryid"), "state_id", "state_name"));
        if (name.equals("get_districts")) return Json.obj("districts", Store.items(store.districts, param("stateid"), "district_id", "district_name"));
        if (name.equals("get_cities")) return Json.obj("cities", Store.items(store.cities, param("districtid"), "city_id", "city_name"));
        if (name.equals("get_app_password")) return password();
        if (name.equals("login")) return login();
        if (name.equals("team_member_registration")) return registerAgent();
        if (name.equals("renew_registration")) return renew();
        if (name.equals("upload_add")) return uploadAd();
        if (name.equals("add_list")) return adList();
        return null;
    }

    // ---- helpers

    private static boolean same(String want, String have) {
        return want.trim().isEmpty() || want.trim().equalsIgnoreCase(have == null ? "" : have.trim());
    }

    private static int num(String v, int dflt) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    /** Ordinary (not special) users. */
    private List<Map<String, String>> ordinary() {
        List<Map<String, String>> l = new ArrayList<Map<String, String>>();
        for (Map<String, String> u : store.users.values()) {
            if (!"1".equals(u.get("special"))) l.add(u);
        }
        return l;
    }

    private List<Object> rows(Iterable<String> ids) {
        List<Object> l = new ArrayList<Object>();
        for (String id : ids) {
            Map<String, String> u = store.users.get(id);
            if (u != null) l.add(Store.row(u, USER_ROW));
        }
        return l;
    }

    private Store.Interest interest(String from, String to) {
        for (Store.Interest i : store.interests) {
            if (i.from.equals(from) && i.to.equals(to)) return i;
        }
        return null;
    }

    private boolean taken(Map<String, Map<String, String>> table, String key, String value, String except) {
        if (value.isEmpty()) return false;
        for (Map.Entry<String, Map<String, String>> e : table.entrySet()) {
            if (!e.getKey().equals(except) && value.equalsIgnoreCase(str(e.getValue().get(key)).trim())) return true;
        }
        return false;
    }

    // ---- endpoints

    private Object banner() {
        LocalDate day;
        try {
            day = LocalDate.parse(param("today"));
        } catch (RuntimeException e) {
            day = LocalDate.now();
        }
        List<Object> l = new ArrayList<Object>();
        for (String[] b : store.banners) {
            if (!day.isBefore(LocalDate.parse(b[3])) && !day.isAfter(LocalDate.parse(b[4]))) {
                l.add(Json.obj("banner_id", b[0], "title", b[1], "Image_Name", b[2], "start_date", b[3], "end_date", b[4]));
            }
        }
        List<Object> count = new ArrayList<Object>();
        count.add(Json.obj("count", String.valueOf(ordinary().size())));
        return Json.obj("get_banner", l, "get_profile_count", count);
    }

    private Object castwise() {
        List<Object> l = new ArrayList<Object>();
        for (Map<String, String> u : ordinary()) {
            if (u.get("User_Id").equals(param("user_id"))) continue;
            if (same(param("caste"), u.get("Cast")) && same(param("gender"), u.get("Gender"))) {
                Map<String, Object> r = Store.row(u, USER_ROW);
                r.putAll(Store.row(u, "Contact1", "Username"));
                l.add(r);
            }
        }
        return Json.obj("initial_match", l, "my_profile", store.counters(param("user_id")));
    }

    private Object myProfile() {
        String uid = param("user_id");
        Map<String, String> u = store.users.get(uid);
        List<Object> me = new ArrayList<Object>();
        Map<String, String> none = new LinkedHashMap<String, String>();
        if (u != null) {
            Map<String, Object> r = Store.row(u, PROFILE);
            r.putAll(Store.row(u, "Username", "Password"));
            r.put("count", String.valueOf(store.viewCount(uid)));
            r.put("Counter_limit", u.get("Counter_limit"));
            me.add(r);
        } else {
            u = none;
        }
        return Json.obj("my_profile", me,
                "get_castlist", Store.items(store.casts, null, "Cast_Id", "Cast_Name"),
                "get_joblocationlist", Store.items(store.jobLocations, null, "Location_Id", "Location_Name"),
                "get_subcastlist", Store.children(store.subcasts, store.casts, str(u.get("Cast")), "Sub_Cast_Id", "Sub_Cast_Name"),
                "get_countrylist", Store.items(store.countries, null, "country_id", "country_name"),
                "get_statelist", Store.children(store.states, store.countries, str(u.get("Country")), "state_id", "state_name"),
                "get_districtlist", Store.children(store.districts, store.states, str(u.get("State")), "district_id", "district_name"),
                "get_citylist", Store.children(store.cities, store.districts, str(u.get("District")), "city_id", "city_name"));
    }

    private static String str(String v) {
        return v == null ? "" : v;
    }

    private Object deleteProfile() {
        String uid = param("user_id");
        if (store.users.remove(uid) == null) return "error";
        for (Iterator<Store.Interest> it = store.interests.iterator(); it.hasNext(); ) {
            Store.Interest i = it.next();
            if (i.from.equals(uid) || i.to.equals(uid)) it.remove();
        }
        for (Iterator<String> it = store.likes.iterator(); it.hasNext(); ) {
            String[] k = it.next().split(">", -1);
            if (k[0].equals(uid) || k[1].equals(uid)) it.remove();
        }
        store.views.remove(uid);
        return "success";
    }

    private Object dropdowns() {
        return Json.obj("joblocations", Store.items(store.jobLocations, null, "Location_Id", "Location_Name"),
                "cast_data", Store.items(store.casts, null, "Cast_Id", "Cast_Name"),
                "locations", Store.items(store.districts, null, "district_id", "district_name"),
                "my_profile", store.counters(param("user_id")));
    }

    private Object search() {
        int from = num(param("age_from"), Integer.MIN_VALUE), to = num(param("age_to"), Integer.MAX_VALUE);
        List<Object> l = new ArrayList<Object>();
        for (Map<String, String> u : ordinary()) {
            int age = num(str(u.get("Age")), -1);
            boolean ages = (param("age_from").isEmpty() && param("age_to").isEmpty()) || (age >= 0 && age >= from && age <= to);
            if (ages && same(param("caste"), u.get("Cast")) && same(param("gender"), u.get("Gender"))
                    && same(param("location"), u.get("District")) && same(param("joblocation"), u.get("Job_Location"))
                    && same(param("job"), u.get("Job")) && same(param("height"), u.get("Height"))
                    && same(param("monthly_salary"), u.get("Monthly_Income"))
                    && same(param("physical_handicap"), u.get("Physical_disorder")) && same(param("status"), u.get("Relationship"))) {
                l.add(Store.row(u, USER_ROW));
            }
        }
        return Json.obj("search_result", l);
    }

    /** The field a search "type" names. */
    private static String field(String type) {
        if (type.equals("job")) return "Job";
        if (type.equals("joblocation")) return "Job_Location";
        if (type.equals("monthlysalary")) return "Monthly_Income";
        if (type.equals("handicap")) return "Physical_disorder";
        if (type.equals("height")) return "Height";
        if (type.equals("education")) return "Education";
        if (type.equals("location")) return "District";
        if (type.equals("status")) return "Relationship";
        return null;
    }

    private Object byType(boolean withCast) {
        String key = field(param("type"));
        List<Object> l = new ArrayList<Object>();
        for (Map<String, String> u : ordinary()) {
            if ((key == null || same(param("value"), u.get(key))) && same(param("gender"), u.get("Gender"))
                    && (!withCast || same(param("cast"), u.get("Cast")))) {
                l.add(Store.row(u, USER_ROW));
            }
        }
        return Json.obj("search_result", l);
    }

    private Object liked() {
        List<String> ids = new ArrayList<String>();
        for (String k : store.likes) {
            String[] p = k.split(">", -1);
            if (p[0].equals(param("user_id"))) ids.add(p[1]);
        }
        return Json.obj("user_liked_profiles", rows(ids), "my_profile", store.counters(param("user_id")));
    }

    private Object interestList(boolean sent) {
        List<String> ids = new ArrayList<String>();
        for (Store.Interest i : store.interests) {
            if (sent && i.from.equals(param("user_id"))) ids.add(i.to);
            if (!sent && i.to.equals(param("user_id"))) ids.add(i.from);
        }
        return Json.obj(sent ? "user_sent_interest" : "user_received_interest", rows(ids), "my_profile", store.counters(param("user_id")));
    }

    private Object viewed() {
        Set<String> v = store.views.get(param("user_id"));
        return Json.obj("user_viewed_profiles", rows(v == null ? new LinkedHashSet<String>() : v), "my_profile", store.counters(param("user_id")));
    }

    private Object viewProfile() {
        String me = param("user_id"), pid = param("profile_id");
        Map<String, String> viewer = store.users.get(me), p = store.users.get(pid);
        if (viewer == null) return "error";
        List<Object> profile = new ArrayList<Object>();
        if (p != null) {
            Set<String> seen = store.views.get(me);
            if (seen == null) store.views.put(me, seen = new LinkedHashSet<String>());
            if (!seen.contains(pid) && !pid.equals(me)) {
                if (seen.size() >= num(str(viewer.get("Counter_limit")), 0)) return "error";
                seen.add(pid);
            }
            profile.add(Store.row(p, PROFILE));
        }
        String show = "N", exp = "N", sent = "", accepted = "";
        Store.Interest out = interest(me, pid), in = interest(pid, me);
        Store.Interest i = out != null ? out : in;
        if (i != null) {
            sent = i.sent;
            accepted = i.accepted;
            show = accepted.isEmpty() ? "N" : "Y";
            exp = (i == out ? "S" : "R") + (accepted.isEmpty() ? "W" : "A");
        }
        return Json.obj("like", store.likes.contains(me + ">" + pid) ? "1" : "0", "view_profile", profile,
                "showcontacts", show, "expint", exp, "sentdate", sent, "acceptdate", accepted);
    }

    private Object express() {
        String me = param("user_id"), other = param("interested_user_id");
        if (!store.users.containsKey(me) || !store.users.containsKey(other) || me.equals(other)) return "error";
        if (interest(me, other) == null && interest(other, me) == null) {
            store.interests.add(new Store.Interest(String.valueOf(store.nextInterest++), me, other, today()));
        }
        return "success";
    }

    private Object accept() {
        Store.Interest i = interest(param("interested_user_id"), param("user_id"));
        if (i == null) return "error";
        if (i.accepted.isEmpty()) i.accepted = today();
        return "success";
    }

    private Object like() {
        String me = param("user_id"), pid = param("profile_id");
        if (!store.users.containsKey(me) || !store.users.containsKey(pid)) return "error";
        String k = me + ">" + pid;
        if (store.likes.remove(k)) return "unlike";
        store.likes.add(k);
        return "like";
    }

    private Object specialList() {
        List<Object> l = new ArrayList<Object>();
        for (Map<String, String> u : store.users.values()) {
            if (!"1".equals(u.get("special"))) continue;
            Map<String, Object> r = Store.row(u, USER_ROW);
            r.put("Budget", str(u.get("Budget")));
            l.add(r);
        }
        return Json.obj("initial_match", l, "my_profile", new ArrayList<Object>());
    }

    private Object viewSpecial() {
        List<Object> l = new ArrayList<Object>();
        Map<String, String> u = store.users.get(param("profile_id"));
        if (u != null && "1".equals(u.get("special"))) {
            Map<String, Object> r = Store.row(u, PROFILE);
            r.put("Budget", str(u.get("Budget")));
            l.add(r);
        }
        return Json.obj("view_profile", l);
    }

    private Object teamList() {
        List<Object> l = new ArrayList<Object>();
        for (Map<String, String> a : store.agents.values()) {
            l.add(Store.row(a, "agent_id", "Full_Name", "Gender", "Education", "Contact1", "City", "Cast", "Sub_Cast",
                    "User_Image", "agent_code"));
        }
        return Json.obj("initial_match", l);
    }

    private Object viewTeamMember() {
        List<Object> l = new ArrayList<Object>();
        Map<String, String> a = store.agents.get(param("profile_id").isEmpty() ? param("agent_id") : param("profile_id"));
        if (a != null) {
            l.add(Store.row(a, "agent_id", "Gender", "User_Dob", "Country", "State", "District", "City", "Cast", "Sub_Cast",
                    "Full_Name", "Education", "Address", "Contact1", "Contact2", "User_Image"));
        }
        return Json.obj("view_profile", l);
    }

    private Object notifications() {
        List<Object> l = new ArrayList<Object>();
        for (Store.Interest i : store.interests) {
            Map<String, String> from = store.users.get(i.from);
            if (i.to.equals(param("user_id")) && !i.delivered && from != null) {
                l.add(Json.obj("interest_id", i.id, "User_Id", i.from, "Full_Name", str(from.get("Full_Name")),
                        "sentdate", i.sent, "Plan_Id", str(from.get("Plan_Id"))));
            }
        }
        return Json.obj("get_interest_notification", l);
    }

    private Object delivered() {
        for (Store.Interest i : store.interests) {
            if (i.to.equals(param("user_id"))) i.delivered = true;
        }
        return "success";
    }

    /** Copies the posted profile fields into the user and keeps a posted photo. */
    private void fill(Map<String, String> u, String photoPrefix) {
        for (String k : EDITABLE) {
            if (fields.containsKey(k)) u.put(k, param(k));
        }
        if (fields.containsKey("propertyDetails")) u.put("property_details", param("propertyDetails"));
        if (fields.containsKey("property_details")) u.put("property_details", param("property_details"));
        if (fields.containsKey("Username")) u.put("Username", param("Username"));
        if (fields.containsKey("Password")) u.put("Password", fields.get("Password"));
        u.put("Gender", str(u.get("Gender")).toLowerCase());
        if (str(u.get("Age")).isEmpty()) {
            try {
                u.put("Age", String.valueOf(Period.between(LocalDate.parse(str(u.get("User_Dob"))), LocalDate.now()).getYears()));
            } catch (RuntimeException e) {
                u.put("Age", "");
            }
        }
        Backend.Upload photo = files.get("image_name");
        if (photo != null && photo.data.length > 0) u.put("User_Image", store.keepUpload(photoPrefix, photo.filename, photo.data));
    }

    private Object register(boolean special) {
        String mobile = param("Contact1");
        if (mobile.isEmpty()) return "error;";
        if (taken(store.users, "Contact1", mobile, null)) return "exist;";
        String id = String.valueOf(store.nextUser++);
        Map<String, String> u = new LinkedHashMap<String, String>();
        u.put("User_Id", id);
        u.put("User_Image", "");
        fill(u, "user" + id + "_");
        boolean paid = special || param("ispaid").equalsIgnoreCase("true") || param("ispaid").equals("1");
        u.put("Counter_limit", String.valueOf(store.limit(paid ? "paid_view_limit" : "free_view_limit")));
        u.put("Plan_Id", special ? "special" : paid ? "paid" : "free");
        u.put("amount", param("amount"));
        u.put("registered", today());
        if (special) {
            u.put("special", "1");
            u.put("Budget", param("Budget"));
        }
        store.users.put(id, u);
        return "success;" + id;
    }

    private Object updateUser() {
        String id = param("User_Id");
        Map<String, String> u = store.users.get(id);
        if (u == null) return "failed";
        if (taken(store.users, "Username", param("Username"), id) || taken(store.agents, "Username", param("Username"), null)) return "error";
        if (taken(store.users, "Contact1", param("Contact1"), id)) return "exist";
        fill(u, "user" + id + "_");
        return "ok";
    }

    private Object password() {
        String mail = param("email");
        if (mail.isEmpty()) return "wrong";
        List<Map<String, String>> all = new ArrayList<Map<String, String>>(store.users.values());
        all.addAll(store.agents.values());
        for (Map<String, String> u : all) {
            if (mail.equalsIgnoreCase(str(u.get("Email")).trim()) || mail.equalsIgnoreCase(str(u.get("Username")).trim())) {
                store.mail(mail, "Your password", "User name: " + str(u.get("Username")) + "\nPassword: " + str(u.get("Password")));
                return "success";
            }
        }
        return "wrong";
    }

    private Object login() {
        String name = param("username"), pass = str(fields.get("password"));
        if (name.isEmpty()) return "wrong";
        for (Map<String, String> u : store.users.values()) {
            if (name.equals(str(u.get("Username")).trim()) && pass.equals(u.get("Password"))) {
                List<Object> l = new ArrayList<Object>();
                l.add(Json.obj("type", "user", "User_Id", u.get("User_Id"), "Gender", str(u.get("Gender")), "Cast", str(u.get("Cast"))));
                return Json.obj("login", l);
            }
        }
        for (Map<String, String> a : store.agents.values()) {
            if (name.equals(str(a.get("Username")).trim()) && pass.equals(a.get("Password"))) {
                List<Object> l = new ArrayList<Object>();
                l.add(Json.obj("type", "agent", "agent_id", a.get("agent_id"), "agent_code", str(a.get("agent_code")),
                        "earned_amount", str(a.get("earned_amount"))));
                return Json.obj("login", l);
            }
        }
        return "wrong";
    }

    private Object registerAgent() {
        if (param("Contact1").isEmpty() || param("Username").isEmpty()) return "error;";
        if (taken(store.agents, "Contact1", param("Contact1"), null) || taken(store.agents, "Username", param("Username"), null)
                || taken(store.users, "Username", param("Username"), null)) {
            return "exist;";
        }
        String id = String.valueOf(store.nextAgent++);
        Map<String, String> a = new LinkedHashMap<String, String>();
        a.put("agent_id", id);
        for (String k : AGENT) a.put(k, param(k));
        a.put("Gender", param("Gender").toLowerCase());
        a.put("Username", param("Username"));
        a.put("Password", str(fields.get("Password")));
        a.put("agent_code", "AG" + (1000 + Integer.parseInt(id)));
        a.put("earned_amount", "0");
        a.put("amount", param("amount"));
        Backend.Upload photo = files.get("image_name");
        a.put("User_Image", photo != null && photo.data.length > 0 ? store.keepUpload("agent" + id + "_", photo.filename, photo.data) : "");
        store.agents.put(id, a);
        return "success;" + id;
    }

    private Object renew() {
        Map<String, String> u = store.users.get(param("user_id"));
        if (u == null) return "error";
        u.put("Counter_limit", String.valueOf(num(str(u.get("Counter_limit")), 0) + store.limit("paid_view_limit")));
        if (!"special".equals(u.get("Plan_Id"))) u.put("Plan_Id", "paid");
        Map<String, String> r = new LinkedHashMap<String, String>();
        r.put("user_id", param("user_id"));
        r.put("amount", param("amount"));
        r.put("txnid", param("txnid"));
        r.put("date", today());
        store.renewals.add(r);
        return "success";
    }

    private Object uploadAd() {
        String agent = param("agent_id");
        if (!store.agents.containsKey(agent) || param("title").isEmpty()) return "error";
        Map<String, String> ad = new LinkedHashMap<String, String>();
        ad.put("add_id", String.valueOf(store.nextAd++));
        ad.put("agent_id", agent);
        ad.put("title", param("title"));
        ad.put("description", param("description"));
        Backend.Upload photo = files.get("image_name");
        ad.put("Image_Name", photo != null && photo.data.length > 0 ? store.keepUpload("add" + ad.get("add_id") + "_", photo.filename, photo.data) : "");
        store.ads.add(ad);
        return "success";
    }

    private Object adList() {
        List<Object> l = new ArrayList<Object>();
        for (Map<String, String> ad : store.ads) {
            if (ad.get("agent_id").equals(param("agent_id"))) l.add(Store.row(ad, "add_id", "title", "description", "Image_Name"));
        }
        return Json.obj("add_list", l);
    }
}

package backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The stand-in's in-memory state: the seeded lists and whatever the endpoints have stored since. */
final class Store {
    /** A seeded list entry: id, parent id ("" for none) and name. */
    static final class Item {
        final String id, parent, name;

        Item(String id, String parent, String name) {
            this.id = id;
            this.parent = parent;
            this.name = name;
        }
    }

    /** An interest sent by one user to another. */
    static final class Interest {
        final String id, from, to, sent;
        String accepted = "";
        boolean delivered;

        Interest(String id, String from, String to, String sent) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.sent = sent;
        }
    }

    /** A mail that would have been sent. */
    static final class Mail {
        final String to, subject, body;

        Mail(String to, String subject, String body) {
            this.to = to;
            this.subject = subject;
            this.body = body;
        }

        @Override
        public String toString() {
            return "to=" + to + " subject=" + subject + " body=" + body;
        }
    }

    final Map<String, String> settings = new LinkedHashMap<String, String>();
    final List<Item> casts = new ArrayList<Item>(), subcasts = new ArrayList<Item>(),
            countries = new ArrayList<Item>(), states = new ArrayList<Item>(),
            districts = new ArrayList<Item>(), cities = new ArrayList<Item>(),
            jobLocations = new ArrayList<Item>();
    /** Banners: banner_id, title, Image_Name, start_date, end_date. */
    final List<String[]> banners = new ArrayList<String[]>();
    /** Users (special users too, marked special=1) by User_Id; each a map of its fields. */
    final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
    /** Team members by agent_id. */
    final Map<String, Map<String, String>> agents = new LinkedHashMap<String, Map<String, String>>();
    final List<Interest> interests = new ArrayList<Interest>();
    /** Likes as "user_id>profile_id". */
    final Set<String> likes = new LinkedHashSet<String>();
    /** Profiles each user has viewed, in order. */
    final Map<String, Set<String>> views = new LinkedHashMap<String, Set<String>>();
    final List<Map<String, String>> ads = new ArrayList<Map<String, String>>();
    final List<Map<String, String>> renewals = new ArrayList<Map<String, String>>();
    final List<Mail> mails = Collections.synchronizedList(new ArrayList<Mail>());
    /** Uploaded files by stored name. */
    final Map<String, byte[]> uploads = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());
    int nextUser = 1001, nextAgent = 1, nextInterest = 1, nextAd = 1, nextUpload = 1;

    static Store load(String path) throws IOException {
        Store s = new Store();
        BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8));
        try {
            String line;
            int no = 0;
            while ((line = r.readLine()) != null) {
                no++;
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] p = line.split("\\|", -1);
                for (int i = 0; i < p.length; i++) p[i] = p[i].trim();
                try {
                    s.add(p);
                } catch (RuntimeException e) {
                    throw new IOException(path + ":" + no + ": bad seed line: " + line, e);
                }
            }
        } finally {
            r.close();
        }
        return s;
    }

    private void add(String[] p) {
        String kind = p[0];
        if (kind.equals("setting")) settings.put(p[1], p[2]);
        else if (kind.equals("cast")) casts.add(new Item(p[1], "", p[2]));
        else if (kind.equals("subcast")) subcasts.add(new Item(p[1], p[2], p[3]));
        else if (kind.equals("country")) countries.add(new Item(p[1], "", p[2]));
        else if (kind.equals("state")) states.add(new Item(p[1], p[2], p[3]));
        else if (kind.equals("district")) districts.add(new Item(p[1], p[2], p[3]));
        else if (kind.equals("city")) cities.add(new Item(p[1], p[2], p[3]));
        else if (kind.equals("joblocation")) jobLocations.add(new Item(p[1], "", p[2]));
        else if (kind.equals("banner")) banners.add(new String[] {p[1], p[2], p[3], p[4], p[5]});
        else if (kind.equals("agent")) {
            Map<String, String> a = new LinkedHashMap<String, String>();
            a.put("agent_id", p[1]);
            a.put("Username", p[2]);
            a.put("Password", p[3]);
            a.put("agent_code", p[4]);
            a.put("earned_amount", p[5]);
            for (int i = 6; i < p.length; i++) {
                int eq = p[i].indexOf('=');
                if (eq > 0) a.put(p[i].substring(0, eq).trim(), p[i].substring(eq + 1).trim());
            }
            agents.put(p[1], a);
            nextAgent = Math.max(nextAgent, Integer.parseInt(p[1]) + 1);
        } else {
            throw new IllegalArgumentException("unknown record " + kind);
        }
    }

    int limit(String setting) {
        try {
            return Integer.parseInt(settings.get(setting).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Profiles the user has viewed. */
    int viewCount(String uid) {
        Set<String> v = views.get(uid);
        return v == null ? 0 : v.size();
    }

    /** The caller's counters, {User_Id, count, Counter_limit}, or none for an unknown caller. */
    List<Object> counters(String uid) {
        List<Object> l = new ArrayList<Object>();
        Map<String, String> u = users.get(uid);
        if (u != null) {
            l.add(Json.obj("User_Id", uid, "count", String.valueOf(viewCount(uid)), "Counter_limit", u.get("Counter_limit")));
        }
        return l;
    }

    /** The user's row with the given keys ("" for a missing one). */
    static Map<String, Object> row(Map<String, String> u, String... keys) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String k : keys) {
            String v = u.get(k);
            m.put(k, v == null ? "" : v);
        }
        return m;
    }

    /** Children of the parent of the given id, or of the parent with the given name. */
    static List<Object> children(List<Item> list, List<Item> parents, String parentName, String idKey, String nameKey) {
        String pid = null;
        for (Item p : parents) {
            if (p.name.equalsIgnoreCase(parentName.trim())) pid = p.id;
        }
        return pid == null ? new ArrayList<Object>() : items(list, pid, idKey, nameKey);
    }

    /** Items of the list (those under parent, when it is not null) as {idKey, nameKey} rows. */
    static List<Object> items(List<Item> list, String parent, String idKey, String nameKey) {
        List<Object> l = new ArrayList<Object>();
        for (Item i : list) {
            if (parent == null || i.parent.equals(parent.trim())) l.add(Json.obj(idKey, i.id, nameKey, i.name));
        }
        return l;
    }

    /** Keeps an uploaded file under a fresh name and answers that name. */
    String keepUpload(String prefix, String original, byte[] data) {
        String clean = original == null ? "" : original.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        if (clean.isEmpty() || clean.startsWith(".")) clean = "photo" + clean;
        String name = prefix + (nextUpload++) + "_" + clean;
        uploads.put(name, data);
        return name;
    }

    void mail(String to, String subject, String body) {
        Mail m = new Mail(to, subject, body);
        mails.add(m);
        System.out.println("[backend] mail not sent, recorded: " + m.to + " / " + m.subject);
    }
}

/*
 * Stand-in for the customer-service servers (feedback.example, api.example and the pay host's
 * reply count): it keeps each user's submitted feedback as threads, lists them in "my questions",
 * keeps follow-ups and staff replies in each thread, counts the replies the user has not read yet,
 * and serves the FAQ entries of its own data file (stubs/server-data/stubs/faq.json). Staff replies
 * come from staffReply (the service desk; tests call it). A follow-up sent within 5 seconds of the
 * last one in the same thread is refused, as the client's 5-second send lock expects.
 */
package com.qihoo.stub;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ServiceEndpoints {

    private static final int PAGE = 10;

    private static final class Post {
        int id;
        String time;
        String content;
        int type;
        String attaUrl = "";
    }

    private static final class Thread {
        int id;
        String userId;
        String time;
        String content;
        /** 1 sent, 2 a reply the user has not read, 3 replied and read. */
        int status = 1;
        long lastFollowUp;
        final List<Post> posts = new ArrayList<>();
    }

    private static final List<Thread> THREADS = new ArrayList<>();
    private static int nextId = 1;

    private ServiceEndpoints() {
    }

    static void register() {
        StubServer.route("feedback.example", "/feedback/faq.json", ServiceEndpoints::faq);
        StubServer.route("feedback.example", "/feedback/add_v2", ServiceEndpoints::submit);
        StubServer.route("api.example", "/feedback/my_list.json", ServiceEndpoints::myList);
        StubServer.route("api.example", "/feedback/detail.json", ServiceEndpoints::detail);
        StubServer.route("api.example", "/feedback/add.json", ServiceEndpoints::followUp);
        StubServer.route("game.paysvc.example", "/feedback/my_list.json", ServiceEndpoints::replyCount);
    }

    /** The service desk answers the user's latest thread; attaUrl may be empty. */
    public static synchronized void staffReply(String userId, String text, String attaUrl) {
        for (int i = THREADS.size() - 1; i >= 0; i--) {
            Thread thread = THREADS.get(i);
            if (thread.userId.equals(userId)) {
                Post post = post(text, 0);
                post.attaUrl = attaUrl == null ? "" : attaUrl;
                thread.posts.add(post);
                thread.status = 2;
                return;
            }
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static Post post(String content, int type) {
        Post post = new Post();
        post.id = nextId++;
        post.time = now();
        post.content = content;
        post.type = type;
        return post;
    }

    private static StubServer.Reply ok(JSONObject body) throws Exception {
        return StubServer.Reply.json(body.put("error_code", 0).toString());
    }

    private static StubServer.Reply faq(StubServer.Request request) throws Exception {
        try (InputStream in = ServiceEndpoints.class.getResourceAsStream("/stubs/faq.json")) {
            return ok(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }

    private static synchronized StubServer.Reply submit(StubServer.Request request) throws Exception {
        String key = StubCrypto.key(request.param("k"));
        java.util.Map<String, String> params = new java.util.HashMap<>();
        for (String pair : StubCrypto.decrypt(request.param("d"), key).split("&")) {
            int eq = pair.indexOf('=');
            params.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        String question = params.get("question");
        JSONObject body = new JSONObject();
        if (question == null || question.trim().isEmpty()) {
            body.put("error_code", 1).put("error", "问题描述不能为空").put("is_ok", "0");
        } else {
            Thread thread = new Thread();
            thread.id = nextId++;
            thread.userId = String.valueOf(params.get("user_id"));
            thread.time = now();
            thread.content = question;
            Post first = post(question, 1);
            thread.posts.add(first);
            THREADS.add(thread);
            body.put("error_code", 0).put("is_ok", "1");
        }
        StubServer.Reply reply = StubServer.Reply.json("");
        reply.body = StubCrypto.encrypt(body.toString(), key).getBytes(StandardCharsets.UTF_8);
        reply.contentType = "text/plain; charset=utf-8";
        return reply;
    }

    /** dir 0: the newest page (id 0) or the threads newer than id; dir 1: the page older than id. */
    private static synchronized StubServer.Reply myList(StubServer.Request request) throws Exception {
        String userId = request.param("user_id");
        int id = parse(request.param("id"));
        boolean older = "1".equals(request.param("dir"));
        JSONArray threads = new JSONArray();
        for (int i = THREADS.size() - 1; i >= 0 && threads.length() < PAGE; i--) {
            Thread thread = THREADS.get(i);
            if (thread.userId.equals(userId) && (older ? thread.id < id : thread.id > id)) {
                threads.put(new JSONObject().put("id", thread.id).put("time", thread.time)
                        .put("content", thread.content).put("status", thread.status));
            }
        }
        return ok(new JSONObject().put("threads", threads));
    }

    /** Posts of thread id: dir 0 the newest page (pid 0) or those after pid; dir 1 the page before pid. */
    private static synchronized StubServer.Reply detail(StubServer.Request request) throws Exception {
        Thread thread = find(parse(request.param("id")));
        if (thread == null) {
            return StubServer.Reply.json("{\"error_code\":1,\"error\":\"no such question\"}");
        }
        if (thread.status == 2) {
            thread.status = 3;
        }
        int pid = parse(request.param("pid"));
        boolean older = "1".equals(request.param("dir"));
        List<Post> chosen = new ArrayList<>();
        for (Post post : thread.posts) {
            if (older ? post.id < pid : (pid == 0 || post.id > pid)) {
                chosen.add(post);
            }
        }
        boolean more = chosen.size() > PAGE && (older || pid == 0);
        if (older || pid == 0) {
            chosen = chosen.subList(Math.max(0, chosen.size() - PAGE), chosen.size());
        } else if (chosen.size() > PAGE) {
            chosen = chosen.subList(0, PAGE);
        }
        JSONArray posts = new JSONArray();
        for (Post post : chosen) {
            posts.put(new JSONObject().put("id", post.id).put("time", post.time).put("content", post.content)
                    .put("type", post.type).put("atta_url", post.attaUrl));
        }
        int lastId = chosen.isEmpty() ? pid : chosen.get(chosen.size() - 1).id;
        return ok(new JSONObject().put("posts", posts).put("last_id", lastId).put("more", more ? 1 : 0));
    }

    private static synchronized StubServer.Reply followUp(StubServer.Request request) throws Exception {
        Thread thread = find(parse(request.param("tid")));
        String question = request.param("question");
        JSONObject body = new JSONObject().put("is_ok", 0);
        long now = System.currentTimeMillis();
        if (thread == null || !thread.userId.equals(request.param("user_id"))) {
            body.put("error_code", 1).put("error", "该问题不存在");
        } else if (question == null || question.trim().isEmpty()) {
            body.put("error_code", 1).put("error", "内容不能为空");
        } else if (now - thread.lastFollowUp < 5000) {
            body.put("error_code", 1).put("error", "发送太频繁，请稍后再试");
        } else {
            thread.lastFollowUp = now;
            thread.posts.add(post(question, 1));
            body.put("error_code", 0).put("is_ok", 1);
        }
        return StubServer.Reply.json(body.toString());
    }

    /** content.reply_num: the user's threads with a reply not read yet. */
    private static synchronized StubServer.Reply replyCount(StubServer.Request request) throws Exception {
        int count = 0;
        for (Thread thread : THREADS) {
            if (thread.userId.equals(request.param("user_id")) && thread.status == 2) {
                count++;
            }
        }
        return ok(new JSONObject().put("reply_num", count));
    }

    private static Thread find(int id) {
        for (Thread thread : THREADS) {
            if (thread.id == id) {
                return thread;
            }
        }
        return null;
    }

    private static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

// Stand-in for the Easemob chat SDK, whose server can't be had: a small chat server in static memory
// (no network). Accounts, the logged-in user, conversations of text messages, contacts (the people one
// has chatted with) and black lists. Callbacks run at once on the caller's thread; downloadFile runs
// on a background thread.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();
    static final Map<String, String> accounts = new HashMap<String, String>();
    static final Map<String, Hashtable<String, EMConversation>> conversations = new HashMap<String, Hashtable<String, EMConversation>>();
    static final Map<String, List<String>> contacts = new HashMap<String, List<String>>();
    static final Map<String, List<String>> blackLists = new HashMap<String, List<String>>();
    static String currentUser;
    private final EMChatOptions options = new EMChatOptions();

    public static EMChatManager getInstance() { return instance; }

    static String user() throws EaseMobException {
        if (currentUser == null) throw new EaseMobException("not logged in");
        return currentUser;
    }

    static List<String> list(Map<String, List<String>> m, String user) {
        List<String> l = m.get(user);
        if (l == null) m.put(user, l = new ArrayList<String>());
        return l;
    }

    public void createAccountOnServer(String user, String pwd) throws EaseMobException {
        if (accounts.containsKey(user)) throw new EaseMobException("user already exists");
        accounts.put(user, pwd);
    }

    /** An unknown user gets an account with the given password. */
    public void login(String user, String pwd, EMCallBack cb) {
        String known = accounts.get(user);
        // Easemob fails a login for an unregistered name, while this stub fails only a null or
        // empty name or a wrong password for a known one.
        if (user == null || user.length() == 0 || known != null && !known.equals(pwd)) {
            cb.onError(-1, "invalid user or password");
            return;
        }
        accounts.put(user, pwd);
        currentUser = user;
        cb.onSuccess();
    }

    public void logout(EMCallBack cb) {
        currentUser = null;
        if (cb != null) cb.onSuccess();
    }

    public String getCurrentUser() { return currentUser; }
    public EMChatOptions getChatOptions() { return options; }
    /**
     * Empty here, unlike Easemob, which loads stored conversations into memory; this stub keeps
     * them only in its static maps.
     */
    public void loadAllConversations() {}
    /**
     * Stores no nick and only reports whether someone is logged in, while Easemob sends the nick
     * to its server.
     */
    public boolean updateCurrentUserNick(String nick) { return currentUser != null; }

    private static EMConversation conversation(String owner, String peer) {
        Hashtable<String, EMConversation> t = conversations.get(owner);
        if (t == null) conversations.put(owner, t = new Hashtable<String, EMConversation>());
        EMConversation c = t.get(peer);
        if (c == null) t.put(peer, c = new EMConversation(peer));
        return c;
    }

    public EMConversation getConversation(String username) { return conversation(currentUser, username); }

    /** The current user's conversations that hold messages, keyed by the other user. */
    public Hashtable<String, EMConversation> getAllConversations() {
        Hashtable<String, EMConversation> all = new Hashtable<String, EMConversation>();
        Hashtable<String, EMConversation> t = conversations.get(currentUser);
        if (t != null) for (EMConversation c : t.values()) if (c.getMsgCount() > 0) all.put(c.getUserName(), c);
        return all;
    }

    /** Delivers at once: into the sender's conversation and, as received, into the receiver's. */
    public void sendMessage(EMMessage msg, EMCallBack cb) {
        if (currentUser == null) {
            cb.onError(-1, "not logged in");
            return;
        }
        msg.from = currentUser;
        msg.msgTime = System.currentTimeMillis();
        conversation(currentUser, msg.to).messages.add(msg);
        conversation(msg.to, currentUser).messages.add(msg.received());
        // Both sides become each other's contacts with their first message, while Easemob adds
        // contacts only through accepted friend requests.
        if (!list(contacts, currentUser).contains(msg.to)) list(contacts, currentUser).add(msg.to);
        if (!list(contacts, msg.to).contains(currentUser)) list(contacts, msg.to).add(currentUser);
        if (cb != null) cb.onSuccess();
    }

    /** Copies an http(s) URL or a local path (or file:// URL) to localPath, reporting progress in percent. */
    public void downloadFile(final String remoteUrl, final String localPath, final Map<String, String> headers, final EMCallBack cb) {
        new Thread() {
            public void run() {
                try {
                    File out = new File(localPath);
                    InputStream in;
                    long len;
                    if (remoteUrl.startsWith("http")) {
                        HttpURLConnection c = (HttpURLConnection) new URL(remoteUrl).openConnection();
                        if (headers != null) for (Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
                        if (c.getResponseCode() != 200) {
                            cb.onError(c.getResponseCode(), c.getResponseMessage());
                            return;
                        }
                        in = c.getInputStream();
                        len = c.getContentLength();
                    } else {
                        File f = new File(remoteUrl.replaceFirst("^file://", ""));
                        if (f.getCanonicalPath().equals(out.getCanonicalPath())) {
                            cb.onSuccess();
                            return;
                        }
                        in = new FileInputStream(f);
                        len = f.length();
                    }
                    if (out.getParentFile() != null) out.getParentFile().mkdirs();
                    OutputStream os = new FileOutputStream(out);
                    byte[] b = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(b)) > 0; ) {
                        os.write(b, 0, n);
                        done += n;
                        if (len > 0) cb.onProgress((int) (done * 100 / len), null);
                    }
                    os.close();
                    in.close();
                    cb.onSuccess();
                } catch (IOException e) {
                    cb.onError(-1, e.toString());
                }
            }
        }.start();
    }
}

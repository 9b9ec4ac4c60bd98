# Stand-in for the app's servers (app.service.example, app.updates.example, app.dental-cloud.example and
# HttpNetManager's host), reached as an HTTP proxy: http in absolute form, https through CONNECT.
# Answers come from data.json and the request. Run: python3 server.py <port> <dir with key.pem and cert.pem>
import datetime
import json
import mimetypes
import os
import secrets
import ssl
import sys
import traceback
from http.server import BaseHTTPRequestHandler, HTTPServer
from socketserver import ThreadingMixIn
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    D = json.load(f)
SERVICE, UPDATES, CLOUD = "app.service.example", "app.updates.example", "app.dental-cloud.example"
NET = "203.0.113.10"  # HttpNetManager's host: reached through this proxy only, never called itself
APK_PATH = "/QSYYAPI/files/" + D["version"]["apk"]
TOKENS = {}  # actoken -> (clinic code, user, docid), made at login
ADVICE = []  # stored SF/Add advice
CTX = None


def date_of(offset):
    return datetime.date.today() + datetime.timedelta(days=offset)


def lower_keys(d):
    return {k.lower(): v for k, v in d.items()} if isinstance(d, dict) else {}


def login(data):
    u = D["users"].get(data.get("user"))
    if not u or u["pwd"] != data.get("pwd") or data.get("zsid") not in u["clinics"]:
        return {"Ret": 1, "Msg": "用户名或密码错误", "Data": None, "DataV2": None}
    v2 = []
    for c in u["clinics"]:
        t = secrets.token_hex(16)
        TOKENS[t] = (c, data["user"], u["docid"])
        v2.append({"actoken": t, "name": D["clinics"][c]["name"], "docid": u["docid"], "edityy": u["edityy"]})
    first = {k: v for k, v in v2[0].items() if k != "name"}
    return {"Ret": 0, "Data": first, "Msg": None, "DataV2": v2}


def day_fee(s, b, data):
    # records carry a day offset from the server's today
    off = (datetime.date.fromisoformat(data["today"]) - datetime.date.today()).days
    rs = [r for r in D["records"].get(s[0], []) if r["day"] == off]

    def n(kind, **cond):
        return sum(1 for r in rs if r["kind"] == kind and all(r.get(k) == v for k, v in cond.items()))
    return {"Ret": 0, "Msg": None, "Data": {
        "cz": n("cz"), "fz": n("fz"), "yy": n("yy"), "ls": n("yy", state="missed"), "hf": n("hf"),
        "sf": sum(r.get("fee", 0) for r in rs),
        "jbhz": sum(1 for p in D["patients"].get(s[0], []) if p["day"] == off),  # patients created that day
        "jbyy": n("yy", state="pending"),  # appointments not yet handled
        "jbff": n("hf", done=False)}}  # call-backs not yet done


def patients(s, b, data):
    q = data.get("search") or ""
    ps = D["patients"].get(s[0], [])
    if q == "$欠费$":
        ps = [p for p in ps if p["arrears"] > 0]
    else:
        ps = [p for p in ps if q in p["name"] or q in str(p["blh"])]
    i, n = b.get("pidx") or 0, b.get("pcnt") or 20
    return {"Ret": 0, "Msg": None, "Data": [
        {"name": p["name"], "sex": p["sex"], "age": p["age"], "blh": p["blh"],
         "inputdate": "%s %s" % (date_of(p["day"]), p["time"]), "doctorname": p["doctor"], "doctend": p["doctend"]}
        for p in ps[i * n:(i + 1) * n]]}


def advice(s, b, data):
    ADVICE.append({"user": s[1], "clinic": s[0], "info": data.get("info")})
    return {"Ret": 0, "Msg": None, "Data": None}


API = {"/QSYYAPI/api/Day/Fee": day_fee, "/QSYYAPI/api/Comm/HZ": patients, "/QSYYAPI/api/SF/Add": advice}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    tunnel = None  # host of the CONNECT, once the socket is wrapped

    def log_message(self, *args):
        pass

    def do_CONNECT(self):
        self.send_response(200, "Connection established")
        self.end_headers()
        try:
            self.connection = CTX.wrap_socket(self.connection, server_side=True)
        except (ssl.SSLError, OSError):
            self.close_connection = True
            return
        self.tunnel = self.path.split(":")[0].lower()
        self.rfile = self.connection.makefile("rb")
        self.wfile = self.connection.makefile("wb")
        self.close_connection = False

    def finish(self):
        super().finish()
        if self.tunnel:
            self.connection.close()

    def do_GET(self):
        self.handle_route("GET")

    def do_POST(self):
        self.handle_route("POST")

    def send(self, status, ctype, body):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def json(self, obj, status=200):
        self.send(status, "application/json; charset=utf-8", json.dumps(obj, ensure_ascii=False).encode("utf-8"))

    def handle_route(self, method):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        u = urlsplit(self.path)
        host = (u.hostname or self.tunnel or (self.headers.get("Host") or "").split(":")[0]).lower()
        try:
            self.route(method, host, u.path, parse_qs(u.query, keep_blank_values=True), body)
        except Exception:
            traceback.print_exc()
            self.json({"code": "500", "message": "stub error"}, 500)

    def route(self, method, host, path, query, body):
        if path == "/__stub/advice":
            return self.json(ADVICE)
        if host == NET and not self.tunnel:  # an https server: the tokens never travel in clear
            return self.json({"code": "400", "message": "https only"}, 400)
        if path == "/__stub/echo":  # HttpNetManager's query as the server reads it
            return self.json({"code": "200", "message": "ok", "data": {k: v[0] for k, v in query.items()}})
        if path == "/api/emp/currentUser":
            user = D["employees"].get(self.headers.get("Authorization") or "")
            return self.json({"code": "200", "message": "ok", "data": user} if user
                             else {"code": "410", "message": "登录已过期", "data": None})
        if host == SERVICE and method == "POST" and (path in API or path == "/QSYYAPI/api/User/Login"):
            b = lower_keys(json.loads(body or b"{}"))
            data = lower_keys(b.get("data"))
            if path == "/QSYYAPI/api/User/Login":
                return self.json(login(data))
            s = TOKENS.get(b.get("actoken"))
            return self.json(API[path](s, b, data) if s else {"Ret": 2, "Msg": "登录已失效", "Data": None})
        if host == UPDATES and path == "/QSYYAPI/api/Comm/Ver":
            v = D["version"]
            return self.json({"Ret": 0, "Msg": None, "Data": {
                "version": v["version"], "content": v["content"], "apkpath": "http://" + UPDATES + APK_PATH}})
        if host == UPDATES and path == APK_PATH:
            # made here, not a real apk
            chunk = ("stand-in package %s, not a real apk\n" % D["version"]["version"]).encode()
            return self.send(200, "application/vnd.android.package-archive",
                             (chunk * (D["version"]["size"] // len(chunk) + 1))[:D["version"]["size"]])
        if host == CLOUD and path == "/api/system/clinic":
            code = (query.get("domainCode") or [""])[0]
            for cid, c in D["clinics"].items():
                if c["domainCode"] == code:
                    return self.json({"code": "0000", "desc": "成功", "data": dict(c, code=cid)})
            return self.json({"code": "1001", "desc": "诊所不存在", "data": None})
        if host == CLOUD and path.startswith("/public/"):
            rel = os.path.normpath(path[len("/public/"):])
            f = os.path.join(HERE, "public", rel)
            if not rel.startswith("..") and os.path.isfile(f):
                with open(f, "rb") as fh:
                    return self.send(200, mimetypes.guess_type(f)[0] or "application/octet-stream", fh.read())
        self.json({"code": "404", "message": "no such route: %s %s%s" % (method, host, path)}, 404)


class Server(ThreadingMixIn, HTTPServer):
    daemon_threads = True
    request_queue_size = 64

    def handle_error(self, request, client_address):
        if not isinstance(sys.exc_info()[1], (ConnectionError, ssl.SSLError, TimeoutError)):
            super().handle_error(request, client_address)


if __name__ == "__main__":
    CTX = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    CTX.load_cert_chain(os.path.join(sys.argv[2], "cert.pem"), os.path.join(sys.argv[2], "key.pem"))
    Server(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()

#!/usr/bin/env python3
"""Stand-in for the fleet's SOAP server (ServiceApp.php) and its file download URL (.../download).

A small loopback server for running and testing the app. It keeps the cars, drivers, routes,
stops, messages, tank rules and files it serves in a JSON data file beside it (data.json), stores
what the app sends (positions, action states, messages, car costs, AETR and work-log states,
settings, files/images, navigation logs, push tokens) in a state file so that later answers
reflect it, and answers every SOAP method the app calls in the XML its response classes read.
Activation is never granted: the activation answers always say "not activated".

Start:  python3 stubs/server/fleet_server.py [--port 8077] [--data data.json] [--state state.json]
Then point the app's test server setting (testApi on, testApiUrl) at
http://127.0.0.1:<port>/api/code/ServiceApp.php
"""
import argparse
import base64
import copy
import datetime
import gzip
import json
import os
import sys
import threading
import zlib
import zoneinfo
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs
from xml.etree import ElementTree
from xml.sax.saxutils import escape

HERE = os.path.dirname(os.path.abspath(__file__))
NS = "urn://api.dispatch.example/service_02"
LOCK = threading.Lock()


def now():
    return datetime.datetime.now().strftime("%Y-%m-%d %H:%M:%S")


class Store:
    """The served data plus everything received, kept in the state file."""

    def __init__(self, data_path, state_path):
        self.state_path = state_path
        source = state_path if state_path and os.path.exists(state_path) else data_path
        with open(source, encoding="utf-8") as f:
            self.d = json.load(f)
        self.d.setdefault("received", {})
        stamp = now()
        for route in self.d.get("routes", []):
            route.setdefault("UpdateTime", stamp)
            route.setdefault("DateRoute", stamp)
            # A route that the data file gives no dates is planned for the day the state is made.
            route.setdefault("DateStart", stamp[:10] + " 00:00:00")
            route.setdefault("DateEnd", stamp[:10] + " 23:59:59")
        for mess in self.d.get("messages", []):
            mess.setdefault("MessTime", stamp)
            mess.setdefault("UpdateTime", stamp)
        for sett in self.d.get("settings", {}).values():
            sett.setdefault("DateUpdate", stamp)
        for temp in self.d.get("temperatures", []):
            # A reading without a date is taken on the day the state is made, at its _time.
            temp.setdefault("DateT", stamp[:10] + " " + temp.get("_time", "00:00:00"))
        self.save()

    def save(self):
        if self.state_path:
            tmp = self.state_path + ".tmp"
            with open(tmp, "w", encoding="utf-8") as f:
                json.dump(self.d, f, ensure_ascii=False, indent=1)
            os.replace(tmp, self.state_path)

    def list(self, name):
        return self.d.setdefault(name, [])

    def receive(self, kind, record):
        record = dict(record)
        record.setdefault("received", now())
        self.d["received"].setdefault(kind, []).append(record)

    def next_id(self, name, key):
        return max([int(r.get(key, 0)) for r in self.list(name)] + [int(self.d.get("idBase", 1000))]) + 1


# ----------------------------------------------------------------------------------------------
# XML

def to_xml(tag, value):
    if value is None:
        return ""
    if isinstance(value, dict):
        return "<%s>%s</%s>" % (tag, "".join(to_xml(k, v) for k, v in value.items() if not k.startswith("_")), tag)
    if isinstance(value, list):
        return "<%s>%s</%s>" % (tag, "".join(to_xml("item", v) for v in value), tag)
    if isinstance(value, bool):
        value = 1 if value else 0
    return "<%s>%s</%s>" % (tag, escape(str(value)), tag)


def envelope(method, inner):
    return ('<?xml version="1.0" encoding="UTF-8"?>'
            '<SOAP-ENV:Envelope xmlns:SOAP-ENV="http://schemas.xmlsoap.org/soap/envelope/" '
            'xmlns:ns1="%s" xmlns:xsd="http://www.w3.org/2001/XMLSchema" '
            'xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance">'
            '<SOAP-ENV:Body><ns1:%sResponse>%s</ns1:%sResponse></SOAP-ENV:Body></SOAP-ENV:Envelope>'
            % (NS, method, inner, method))


def fault(text):
    return ('<?xml version="1.0" encoding="UTF-8"?>'
            '<SOAP-ENV:Envelope xmlns:SOAP-ENV="http://schemas.xmlsoap.org/soap/envelope/">'
            '<SOAP-ENV:Body><SOAP-ENV:Fault><faultcode>SOAP-ENV:Server</faultcode>'
            '<faultstring>%s</faultstring></SOAP-ENV:Fault></SOAP-ENV:Body></SOAP-ENV:Envelope>' % escape(text))


def parse_call(body):
    """Returns (method, params); a param with children becomes a list of (name, text) pairs."""
    root = ElementTree.fromstring(body)
    body_el = next(el for el in root if el.tag.endswith("Body"))
    call = list(body_el)[0]
    params = {}
    for child in call:
        name = child.tag.split("}")[-1]
        if len(child):
            params[name] = [(c.tag.split("}")[-1], c.text or "") for c in child]
        else:
            params[name] = child.text or ""
    return call.tag.split("}")[-1], params


def items(params, name):
    return [v for _, v in params.get(name, [])]


def pairs(params, name):
    return dict(params.get(name, []))


def num(text, default=0):
    try:
        return int(float(text))
    except (TypeError, ValueError):
        return default


# ----------------------------------------------------------------------------------------------
# SOAP methods

class Fleet:
    def __init__(self, store):
        self.s = store

    def user(self, p):
        for u in self.s.list("users"):
            if u["company"] == p.get("kodf") and u["username"] == p.get("username"):
                return u if u["password"] == p.get("pass") else False
        return None

    def call(self, method, p):
        handler = getattr(self, "m" + method, None)
        if handler is None:
            raise KeyError("unknown method " + method)
        if method not in ("_logAccess", "_login", "_getMobileAppSet") and not self.user(p):
            raise PermissionError("login failed")
        return handler(p)

    def car_rows(self, name, car_id, key="IdCar"):
        return [r for r in self.s.list(name) if str(r.get(key)) == str(car_id)]

    # login and activation
    def m_login(self, p):
        return {"return": 1 if self.user(p) else 0}

    def m_logAccess(self, p):
        u = self.user(p)
        self.s.receive("logins", {k: p.get(k) for k in ("kodf", "username", "IMEI", "AppName", "AppVersion")})
        return {"return": {"Logged": 1 if u else (-104 if u is None else 0)}}

    def m_getMobileAppSet(self, p):
        return {"return": {"Err": 1, "IdCar": 0, "IdU": 0, "U": "", "F": "", "P": ""}}

    def m_getMobileApp(self, p):
        return {"return": 0}

    def m_setMobileApp(self, p):
        self.s.receive("activations", {"IMEI": p.get("IMEI"), "Code": p.get("Code")})
        return {"return": -2}

    # cars and drivers
    def m_getCarsList(self, p):
        return {"return": self.s.list("cars")}

    def m_getCarsListGeneral5(self, p):
        return {"return": self.car_rows("carDetails", p.get("CarsList"), "CarId")}

    def m_getDriversList(self, p):
        return {"return": self.s.list("drivers")}

    def m_getCarsIDPosition2(self, p):
        ranges = self.s.d.get("carRange", {})
        ids = [i for i in (p.get("carid_list") or "").split(",") if i]
        return {"return": [{"IdCar": i, "Tkm2": ranges.get(i, 0)} for i in ids]}

    def m_setWDFleetSett(self, p):
        sett = pairs(p, "WDFSettItem")
        sett["DateUpdate"] = now()
        stored = self.s.d.setdefault("settings", {})
        stored[str(sett.get("IdCar"))] = dict(stored.get(str(sett.get("IdCar")), {}), **sett)
        self.s.receive("settings", sett)
        return {"return": 1}

    # the periodic data call
    def m_getWDFleetData(self, p):
        car = str(p.get("IdCar"))
        pos = items(p, "IdPosArr")
        if pos and pos[0] == "1":
            keys = ("PosTime", "Ew", "El", "Speed", "Params", "IdMess", "TextMess")
            self.s.receive("positions", dict(zip(keys, pos[1:]), IdCar=car))
        eta = items(p, "CarEtaArr")
        if eta and eta[0] == "1":
            keys = ("Ew", "El", "TimeDest", "Status", "Destination", "IdNextStop")
            self.s.receive("eta", dict(zip(keys, eta[1:]), IdCar=car))
        answer = {"RetCarIDPositions": 1, "IdCar": car}
        mess = items(p, "MessArr")
        if mess and mess[0] == "1":
            since = mess[4] or mess[1] or ""
            answer["Mess"] = [m for m in self.car_rows("messages", car, "Idcar")
                              if m.get("UpdateTime", "") > since or m.get("MessTime", "") > since]
        routes = items(p, "RouteCarArr")
        if routes and routes[0] == "1":
            since = routes[3] or ""
            answer["RouteCar"] = [self.route_answer(r) for r in self.car_rows("routes", car)
                                  if r.get("UpdateTime", "") > since]
        if items(p, "WDFSett")[:1] == ["1"] and car in self.s.d.get("settings", {}):
            answer["WDFleetSett"] = self.s.d["settings"][car]
        return {"return": answer}

    def route_answer(self, route):
        r = copy.deepcopy(route)
        r["StopCount"] = len(r.get("StopList", []))
        r["FileList"] = [{k: f[k] for k in ("IdFile", "IdRoute", "FName", "Desc", "Date", "Size") if k in f}
                         for f in self.s.list("files") if str(f.get("IdRoute")) == str(r.get("IdRoute"))]
        points = r.pop("RoutePoints", None)
        if points:
            text = "|".join(";".join(str(v) for v in point) for point in points)
            r["RoutePoints"] = base64.b64encode(zlib.compress(text.encode("utf-8"))).decode("ascii")
        return r

    # messages and states sent by the app
    def send_message(self, p, with_driver):
        mess_id = self.s.next_id("messages", "MessId")
        record = {"MessId": mess_id, "Idcar": num(p.get("caridFrom")), "MessType": 1, "Type": num(p.get("typemess")),
                  "MessBody": p.get("text", ""), "Ew": p.get("ew"), "El": p.get("el"), "SubType": num(p.get("kodmess")),
                  "MessTime": p.get("datemess") or now(), "MessOrigTime": p.get("datemess"), "DeliverTime": now(),
                  "UpdateTime": now(), "MessFrom": p.get("username"), "MessStatus": "delivered"}
        if with_driver:
            record["IdDriver"] = p.get("iddriver")
            record["SpoluDriver"] = p.get("spoludriver")
        self.s.list("messages").append(record)
        self.s.receive("messages", record)
        if record["Type"] == 1 and record["SubType"] in (10, 20):
            self.work_log(record["Idcar"], record["SubType"] == 10, p.get("datemess"))
        return {"return": mess_id}

    def work_log(self, car, start, gmt):
        """The shift's Start message (AETR code 10) opens a work-log entry of the car, Stop (20) closes it;
        times as the portal lists them: Prague time, dd.MM.yyyy HH:mm:ss."""
        time = datetime.datetime.strptime(gmt, "%Y-%m-%d %H:%M:%S").replace(tzinfo=datetime.timezone.utc)
        time = time.astimezone(zoneinfo.ZoneInfo("Europe/Prague")).strftime("%d.%m.%Y %H:%M:%S")
        logs = self.car_rows("worklogs", car)
        if start:
            id_log = self.s.next_id("worklogs", "IdWorkLogList")
            self.s.list("worklogs").append({"IdWorkLogList": id_log, "IdCar": car, "WorkLogListNo": str(id_log),
                                            "Dist": 0, "DateFrom": time})
        elif logs and "DateTo" not in logs[-1]:
            logs[-1]["DateTo"] = time

    def m_sendMessToPortal(self, p):
        return self.send_message(p, False)

    def m_sendMessToPortal2(self, p):
        return self.send_message(p, True)

    def m_setMessStatus(self, p):
        for m in self.s.list("messages"):
            if str(m.get("MessId")) == str(p.get("messId")):
                m["MessStatus"] = "read" if p.get("status") == "1" else m.get("MessStatus")
                m["ReadTime"] = p.get("actiontime")
                m["UpdateTime"] = now()
        self.s.receive("messageStates", {k: p.get(k) for k in ("messId", "messType", "status", "actiontime")})
        return {"return": 1}

    def m_getCarMobileMess(self, p):
        return {"return": [m for m in self.car_rows("mobileMessages", p.get("idcar"))
                           if str(m.get("Type")) == str(p.get("type"))]}

    def m_setRouteStopActionMess(self, p):
        self.s.receive("actionStates", {k: p.get(k) for k in ("IdStopAction", "timeAction", "ew", "el", "textmess")})
        return {"return": 1}

    def m_setRouteTime(self, p):
        for r in self.s.list("routes"):
            if str(r.get("IdRoute")) == str(p.get("IdRoute")):
                r["AcceptTime" if p.get("Act") == "AccTime" else "RejectTime"] = p.get("ActTime")
                r["UpdateTime"] = now()
        self.s.receive("routeTimes", {k: p.get(k) for k in ("IdDelivery", "IdRoute", "Act", "ActTime")})
        return {"return": 1}

    def m_setIDGCM(self, p):
        self.s.receive("pushTokens", {"IdGCM": p.get("IdGCM"), "username": p.get("username")})
        return {"return": 1}

    def m_setIDGCM2(self, p):
        self.s.receive("pushTokens", {"IdGCM": p.get("IdGCM"), "CarsList": p.get("CarsList"), "Imei": p.get("Imei")})
        return {"return": 1}

    def m_delIDGCM(self, p):
        self.s.receive("pushTokensDeleted", {"IdGCM": p.get("IdGCM"), "Imei": p.get("Imei")})
        return {"return": 1}

    # costs, tank rules, lists
    def m_setCarCosts(self, p):
        cost = pairs(p, "costdata")
        cost["IdCost"] = self.s.next_id("carCosts", "IdCost")
        self.s.list("carCosts").append(cost)
        self.s.receive("carCosts", cost)
        return {"return": cost["IdCost"]}

    def m_getCarCosts(self, p):
        return {"return": self.car_rows("carCosts", p.get("carid"), "carid")}

    def m_getCostType(self, p):
        return {"return": self.s.list("costTypes")}

    def m_getFileType(self, p):
        return {"return": self.s.list("fileTypes")}

    def m_getContainer(self, p):
        return {"return": self.s.list("containers")}

    def m_getTrailer(self, p):
        return {"return": self.s.list("trailers")}

    def m_getTankRules(self, p):
        return {"return": [r for r in self.s.list("tankRules") if str(r.get("_type", 0)) == str(p.get("typSmernice"))]}

    # files
    def m_sendFile2(self, p):
        id_file = self.s.next_id("files", "IdFile")
        record = {"IdFile": id_file, "IdCar": p.get("IdCar"), "IdDriver": p.get("IdDriver"), "Type": p.get("Type"),
                  "FileName": p.get("FileName"), "FName": p.get("FileName"), "Note": p.get("Note"),
                  "IdDelivery": p.get("IdDelivery"), "IdStop": p.get("IdStop"), "OrigDate": now(),
                  "UserName": p.get("username"), "_content": p.get("Content", "")}
        record["Size"] = len(base64.b64decode(record["_content"] or ""))
        self.s.list("files").append(record)
        self.s.receive("files", {k: v for k, v in record.items() if k != "_content"})
        return {"return": 1}

    def file_content(self, id_file):
        for f in self.s.list("files"):
            if str(f.get("IdFile")) == str(id_file):
                if "_content" in f:
                    return base64.b64decode(f["_content"])
                if "_path" in f:
                    with open(os.path.join(HERE, f["_path"]), "rb") as fh:
                        return fh.read()
                return f.get("_text", "").encode("utf-8")
        return None

    def m_getFileList(self, p):
        keys = ("IdFile", "IdCar", "IdDriver", "IdUser", "UserName", "FileName", "Type", "Source", "Size", "Email",
                "OrigDate", "ReadDate", "Note", "IdDelivery", "IdStop")
        return {"return": [{k: f[k] for k in keys if k in f} for f in self.car_rows("files", p.get("IdCar"))]}

    def m_getFile(self, p):
        content = self.file_content(p.get("IdFile"))
        return {"return": base64.b64encode(content).decode("ascii") if content is not None else ""}

    def m_delFile(self, p):
        files = self.s.list("files")
        files[:] = [f for f in files if str(f.get("IdFile")) != str(p.get("IdFile"))]
        return {"return": {"return": 1}}

    def m_getWDFleetRouteFile(self, p):
        content = self.file_content(p.get("IdFile"))
        return {"return": base64.b64encode(content or b"").decode("ascii")}

    # driver time, temperatures, tyres, logs
    def m_getTachographDriver(self, p):
        return {"return": dict(self.s.d.get("tachograph", {}).get(p.get("iddriver"), {}), IdDriver=p.get("iddriver"))}

    def m_getTachographDriverAct(self, p):
        return {"return": self.s.d.get("tachographAct", {}).get(p.get("iddriver"), [])}

    def m_getTemperature(self, p):
        return {"return": self.car_rows("temperatures", p.get("IdCar"))}

    def m_getCarWorkLogList2(self, p):
        return {"return": self.car_rows("worklogs", p.get("IdCar"))}

    def m_getTiresPressure(self, p):
        tires = self.s.d.get("tires", {}).get(p.get("idcar"), [])
        return {"return": {"tires": tires, "idcar": p.get("idcar"), "log_datetime": now()}}

    def m_setWDFleetBrilabexLog(self, p):
        self.s.receive("navigationLogs", {k: v for k, v in p.items() if k != "pass"})
        return {"return": 1}

    def m_getPerfectDriveReport(self, p):
        return {"return": self.s.d.get("perfectDrive", {}).get(p.get("driverId"), {})}

    def m_WDFleet_pd_logout(self, p):
        self.s.receive("perfectDriveLogouts", {"carId": p.get("carId"), "driverId": p.get("driverId")})
        return {"return": 100}


# ----------------------------------------------------------------------------------------------
# HTTP

class Handler(BaseHTTPRequestHandler):
    fleet = None

    def log_message(self, fmt, *args):
        sys.stderr.write("fleet_server: " + (fmt % args) + "\n")

    def reply(self, code, body, content_type):
        data = body if isinstance(body, bytes) else body.encode("utf-8")
        headers = {"Content-Type": content_type}
        if "gzip" in (self.headers.get("Accept-Encoding") or ""):
            data = gzip.compress(data)
            headers["Content-Encoding"] = "gzip"
        self.send_response(code)
        for k, v in headers.items():
            self.send_header(k, v)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.download({})

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length)
        if urlparse(self.path).path.endswith("/download"):
            self.download({k: v[0] for k, v in parse_qs(body.decode("utf-8")).items()})
            return
        try:
            method, params = parse_call(body)
        except Exception as e:
            self.reply(400, fault("bad request: %s" % e), "text/xml; charset=utf-8")
            return
        self.log_message("%s", method)
        with LOCK:
            try:
                answer = self.fleet.call(method, params)
            except (KeyError, PermissionError) as e:
                self.reply(500, fault(str(e)), "text/xml; charset=utf-8")
                return
            finally:
                self.fleet.s.save()
        inner = "".join(to_xml(k, v) for k, v in answer.items())
        self.reply(200, envelope(method, inner), "text/xml; charset=utf-8")

    def download(self, form):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        if not url.path.endswith("/download"):
            self.reply(404, "not found", "text/plain")
            return
        with LOCK:
            if not self.fleet.user({"kodf": form.get("idkod"), "username": form.get("jmeno"), "pass": form.get("heslo")}):
                self.reply(403, "login failed", "text/plain")
                return
            content = self.fleet.file_content(query.get("klic"))
            self.fleet.s.receive("downloads", query)
            self.fleet.s.save()
        if content is None:
            self.reply(404, "no such file", "text/plain")
        else:
            self.reply(200, content, "application/octet-stream")


def main():
    parser = argparse.ArgumentParser(description="Loopback stand-in for the fleet SOAP server")
    parser.add_argument("--port", type=int, default=8077)
    parser.add_argument("--data", default=os.path.join(HERE, "data.json"))
    parser.add_argument("--state", default=os.path.join(HERE, "state.json"),
                        help="where the served data and what the app sent are kept between runs")
    args = parser.parse_args()
    Handler.fleet = Fleet(Store(args.data, args.state))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("fleet_server: listening on http://127.0.0.1:%d/api/code/ServiceApp.php" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()

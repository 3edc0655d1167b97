# Stand-in for the third systems told of new resources (PCS, new CMS, or a resource's own callBackUrl).
"""Answers POST <prefix>/third/source/call (MainResourceAsyncService.callThirdSystem) on any prefix, e.g. /pcs or /cms
(the settings callback.pcs / callback.cms point here), with {code: 10000} when the body carries status and
contentSourceId, and keeps every call it is sent: GET /_requests lists them with their path
(optionally ?contentSourceId=...).
Usage: python3 server.py [PORT]   (default 18095, listens on 127.0.0.1)"""
import json
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

LOCK = threading.Lock()
CALLS = []


class Handler(BaseHTTPRequestHandler):
    def send(self, status, result):
        payload = json.dumps(result, ensure_ascii=False).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', 'application/json;charset=UTF-8')
        self.send_header('Content-Length', str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def do_POST(self):
        path = urlparse(self.path).path.rstrip('/')
        if not path.endswith('/third/source/call'):
            return self.send(404, {'code': 404, 'message': 'no such path: %s' % path})
        raw = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        try:
            body = json.loads(raw.decode('utf-8')) if raw.strip() else {}
        except ValueError:
            body = {}
        body = body if isinstance(body, dict) else {}
        with LOCK:
            CALLS.append({'path': path, 'body': body})
        if body.get('status') is None or not body.get('contentSourceId'):
            return self.send(200, {'code': 40001, 'message': 'status、contentSourceId不能为空'})
        self.send(200, {'code': 10000, 'message': 'success'})

    def do_GET(self):
        url = urlparse(self.path)
        if url.path.rstrip('/') != '/_requests':
            return self.send(404, {'code': 404, 'message': 'no such path: %s' % url.path})
        csid = parse_qs(url.query).get('contentSourceId', [None])[0]
        with LOCK:
            found = [c for c in CALLS if csid is None or c['body'].get('contentSourceId') == csid]
        self.send(200, found)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18095
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()

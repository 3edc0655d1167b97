# Stand-in for the cover AI analysis service (notified to analyse a resource's cover images).
"""POST /cover/analysis with JSON {"rela_source_id": ...}: keeps the notice and answers
{"code": 0, "message": "accepted", "data": {"rela_source_id", "task_id"}} (code 1 when rela_source_id is missing).
GET /cover/analysis?rela_source_id=X lists the notices for X; GET /_requests lists every request (for tests).
Usage: python3 server.py [PORT]   (default 18091, listens on 127.0.0.1)"""
import json
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

LOCK = threading.Lock()
NOTICES = []
REQUESTS = []


class Handler(BaseHTTPRequestHandler):
    def reply(self, obj, status=200):
        data = json.dumps(obj, ensure_ascii=False).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', 'application/json;charset=utf-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlparse(self.path)
        with LOCK:
            if url.path == '/_requests':
                return self.reply(REQUESTS)
            if url.path == '/cover/analysis':
                wanted = parse_qs(url.query).get('rela_source_id', [None])[0]
                return self.reply([n for n in NOTICES if wanted is None or n['rela_source_id'] == wanted])
        self.reply({'error': 'not found'}, 404)

    def do_POST(self):
        path = urlparse(self.path).path
        raw = self.rfile.read(int(self.headers.get('Content-Length') or 0)).decode('utf-8')
        with LOCK:
            REQUESTS.append({'path': path, 'body': raw, 'time': time.time()})
        if path != '/cover/analysis':
            return self.reply({'error': 'not found'}, 404)
        try:
            source_id = json.loads(raw or '{}').get('rela_source_id')
        except ValueError:
            source_id = None
        if not source_id:
            return self.reply({'code': 1, 'message': 'rela_source_id不能为空', 'data': None})
        with LOCK:
            notice = {'rela_source_id': str(source_id), 'task_id': len(NOTICES) + 1, 'time': time.time()}
            NOTICES.append(notice)
        self.reply({'code': 0, 'message': 'accepted', 'data': notice})

    def log_message(self, fmt, *args):
        sys.stderr.write('%s %s\n' % (self.log_date_time_string(), fmt % args))


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18091
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()

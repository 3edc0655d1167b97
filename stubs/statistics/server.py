# Stand-in for the statistics service (STATISTIC_URL): receives the per-user daily resource counts the program reports.
"""POST /api/bjStatistics/report takes a JSON array of {tenantId, username, videoCount, audioCount, imageCount,
materialAuditCount}; each report replaces the day's earlier counts of that tenant and user.
GET /api/bjStatistics/report?tenantId=&username= answers the kept counts; GET /_requests lists the requests received.
Usage: python3 server.py [PORT]   (default 18085, listens on 127.0.0.1)"""
import json
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

LOCK = threading.Lock()
COUNTS = {}      # (day, tenantId, username) -> the last reported record
REQUESTS = []    # every request received: method, path, tenantId header, body


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, obj):
        data = json.dumps(obj, ensure_ascii=False).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', 'application/json;charset=UTF-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        url = urlparse(self.path)
        raw = self.rfile.read(int(self.headers.get('Content-Length') or 0)).decode('utf-8')
        with LOCK:
            REQUESTS.append({'method': 'POST', 'path': url.path, 'tenantId': self.headers.get('tenantId'), 'body': raw})
        if url.path.rstrip('/') != '/api/bjStatistics/report':
            return self.reply(404, {'code': 404, 'message': 'not found', 'data': None})
        try:
            records = json.loads(raw)
            if not isinstance(records, list):
                raise ValueError('body is not a JSON array')
        except ValueError as e:
            return self.reply(400, {'code': 400, 'message': str(e), 'data': None})
        day = time.strftime('%Y-%m-%d')
        with LOCK:
            for r in records:
                COUNTS[(day, r.get('tenantId'), r.get('username'))] = dict(r, day=day)
        self.reply(200, {'code': 200, 'message': 'success', 'data': len(records)})

    def do_GET(self):
        url = urlparse(self.path)
        if url.path == '/_requests':
            with LOCK:
                return self.reply(200, list(REQUESTS))
        if url.path.rstrip('/') == '/api/bjStatistics/report':
            q = {k: v[0] for k, v in parse_qs(url.query).items()}
            with LOCK:
                rows = [r for r in COUNTS.values()
                        if all(r.get(k) == q[k] for k in ('tenantId', 'username', 'day') if k in q)]
            return self.reply(200, {'code': 200, 'message': 'success', 'data': rows})
        self.reply(404, {'code': 404, 'message': 'not found', 'data': None})

    def log_message(self, fmt, *args):
        sys.stderr.write('%s %s\n' % (self.log_date_time_string(), fmt % args))


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18085
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()

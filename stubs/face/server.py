# Stand-in for the face search service (POST /face/reface, setting face.url).
"""Answers the face searches the program sends (WangJingServiceImpl.doReFace): {task_id, content_source_id, tenant_id,
resource_type, url} -> {code, message, data}. Its face library is what it is given: POST /_faces
{content_source_id or url, faces: [{name, confidence, ...}]} says which known people a resource shows; a search answers
data {task_id, faces} with those people (none for a resource nobody described). Every search is recorded
(GET /_requests, optionally ?content_source_id=...).
Usage: python3 server.py [PORT]   (default 18094, listens on 127.0.0.1)"""
import json
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

LOCK = threading.Lock()
FACES = {}      # content_source_id or url -> faces
REQUESTS = []   # searches received


def reply(code, message, data=None):
    return {'code': code, 'message': message, 'data': data}


def put_faces(body):
    key = body.get('content_source_id') or body.get('url')
    if not key or not isinstance(body.get('faces'), list):
        return reply(40001, 'content_source_id或url、faces不能为空')
    with LOCK:
        FACES[key] = body['faces']
    return reply(10000, 'success')


def reface(body):
    with LOCK:
        REQUESTS.append(body)
    if not body.get('task_id') or not body.get('url'):
        return reply(40001, 'task_id、url不能为空')
    with LOCK:
        faces = FACES.get(body.get('content_source_id'), FACES.get(body['url'], []))
    return reply(10000, 'success', {'task_id': body['task_id'], 'faces': faces})


class Handler(BaseHTTPRequestHandler):
    def send(self, status, result):
        payload = json.dumps(result, ensure_ascii=False).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', 'application/json;charset=UTF-8')
        self.send_header('Content-Length', str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def do_POST(self):
        raw = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        try:
            body = json.loads(raw.decode('utf-8')) if raw.strip() else {}
        except ValueError:
            body = {}
        body = body if isinstance(body, dict) else {}
        path = urlparse(self.path).path.rstrip('/')
        if path == '/face/reface':
            self.send(200, reface(body))
        elif path == '/_faces':
            self.send(200, put_faces(body))
        else:
            self.send(404, reply(404, 'no such path: %s' % path))

    def do_GET(self):
        url = urlparse(self.path)
        if url.path.rstrip('/') != '/_requests':
            return self.send(404, reply(404, 'no such path: %s' % url.path))
        csid = parse_qs(url.query).get('content_source_id', [None])[0]
        with LOCK:
            found = [r for r in REQUESTS if csid is None or r.get('content_source_id') == csid]
        self.send(200, found)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18094
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()

# Stand-in for the AI tagging / examine service (POST /ai/task, settings ai.url).
"""Answers the AI tasks the program sends (AiTaskServiceImpl): {task_type, task_id, content_source_id, tenant_id,
resource_type, url} -> {code, message, data}. The stand-in recognises nothing itself: it answers each task with the
result put for that resource and task type (POST /_results {content_source_id or url, task_type, data}); a resource
nobody put a result for gets an empty result, as a service that finds nothing would. Every task is recorded
(GET /_requests, optionally ?content_source_id=...).
Usage: python3 server.py [PORT]   (default 18093, listens on 127.0.0.1)"""
import json
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

TASK_TYPES = ('ai_tag_video', 'ai_tag_image', 'ai_examine_video', 'ai_examine_image')
LOCK = threading.Lock()
RESULTS = {}    # (content_source_id or url, task_type) -> data
REQUESTS = []   # tasks received


def reply(code, message, data=None):
    return {'code': code, 'message': message, 'data': data}


def put_result(body):
    key = body.get('content_source_id') or body.get('url')
    if not key or body.get('task_type') not in TASK_TYPES:
        return reply(40001, 'content_source_id或url、task_type不能为空')
    with LOCK:
        RESULTS[(key, body['task_type'])] = body.get('data') or {}
    return reply(10000, 'success')


def task(body):
    with LOCK:
        REQUESTS.append(body)
    if body.get('task_type') not in TASK_TYPES:
        return reply(40002, '未知的task_type: %s' % body.get('task_type'))
    if not body.get('task_id') or not body.get('url'):
        return reply(40001, 'task_id、url不能为空')
    with LOCK:
        data = RESULTS.get((body.get('content_source_id'), body['task_type']),
                           RESULTS.get((body['url'], body['task_type'])))
    if data is None:
        data = {'results': {}} if body['task_type'].startswith('ai_examine') else {}
    return reply(10000, 'success', data)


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
        if path == '/ai/task':
            self.send(200, task(body))
        elif path == '/_results':
            self.send(200, put_result(body))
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
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18093
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()

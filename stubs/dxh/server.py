# Stand-in for the DXH (东西湖) media library's resource import API.
"""POST /resourcemanagerservice/api/task/import with headers appkey, timestamp, signature
(signature = md5(appkey + appsecret + timestamp), the app's secret from APPS below) and body
{"taskList": [task, ...]}: keeps each task and answers {"addImportTaskResponse": [{"success", "description", "taskId"}]}
(a bad signature or a task without name or files is refused with success false).
GET /_tasks lists the kept tasks, GET /_requests the requests received (for tests).
Usage: python3 server.py [PORT]   (default 18083, listens on 127.0.0.1)"""
import hashlib
import json
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse

APPS = {'local-key': 'local-secret'}   # appkey -> appsecret (application.properties dxh_push.*)
LOCK = threading.Lock()
TASKS = []
REQUESTS = []


def check_task(task):
    if not task.get('name'):
        return '任务名称不能为空'
    if not task.get('files'):
        return '文件列表不能为空'
    if any(not f.get('source') for f in task['files']):
        return '文件source不能为空'
    return None


class Handler(BaseHTTPRequestHandler):
    def reply(self, obj, status=200):
        data = json.dumps(obj, ensure_ascii=False).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', 'application/json;charset=utf-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        path = urlparse(self.path).path
        with LOCK:
            if path == '/_tasks':
                return self.reply(TASKS)
            if path == '/_requests':
                return self.reply(REQUESTS)
        self.reply({'error': 'not found'}, 404)

    def do_POST(self):
        path = urlparse(self.path).path
        raw = self.rfile.read(int(self.headers.get('Content-Length') or 0)).decode('utf-8')
        headers = {k.lower(): v for k, v in self.headers.items()}
        with LOCK:
            REQUESTS.append({'path': path, 'headers': headers, 'body': raw, 'time': time.time()})
        if path.rstrip('/') != '/resourcemanagerservice/api/task/import':
            return self.reply({'error': 'not found'}, 404)
        key, ts = headers.get('appkey'), headers.get('timestamp', '')
        expected = hashlib.md5((key + APPS[key] + ts).encode('utf-8')).hexdigest() if key in APPS else None
        if expected is None or (headers.get('signature') or '').lower() != expected:
            return self.reply({'addImportTaskResponse': [{'success': False, 'description': '签名校验失败'}]})
        try:
            tasks = json.loads(raw).get('taskList') or []
        except ValueError:
            tasks = []
        if not tasks:
            return self.reply({'addImportTaskResponse': [{'success': False, 'description': 'taskList为空'}]})
        answers = []
        for task in tasks:
            problem = check_task(task)
            if problem:
                answers.append({'success': False, 'description': problem})
                continue
            with LOCK:
                TASKS.append(dict(task, received=time.time()))
                answers.append({'success': True, 'description': '导入任务已创建', 'taskId': len(TASKS)})
        self.reply({'addImportTaskResponse': answers})

    def log_message(self, fmt, *args):
        sys.stderr.write('%s %s\n' % (self.log_date_time_string(), fmt % args))


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18083
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()

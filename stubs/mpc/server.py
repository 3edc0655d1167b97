# Stand-in for the MPC transcoder's task web service (MPCWebCmd XML posted by webservice.util.TransCodeSendMessage).
"""Takes the MPCWebCmd commands the program posts (text/xml) and answers them the way MPC does:
<Return><Rtn_<CommandType>><MPC_Status><Status>1|0</Status><Description/></MPC_Status>...</Rtn_...></Return>.
AddTask keeps the task (GUID, name, priority, policy, document info, media files, callback URI);
SetProjectPriority changes the priority of a kept task (Status 0 when the task is unknown).
It transcodes nothing and sends no callbacks: those are the program's own jobs.
GET /_requests lists every command received (newest last) with the kept task; GET /tasks lists the tasks.
Usage: python3 server.py [PORT]   (default 18092, listens on 127.0.0.1)"""
import json
import sys
import threading
import xml.etree.ElementTree as ET
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse
from xml.sax.saxutils import escape

LOCK = threading.Lock()
TASKS = {}      # TaskGUID -> task
REQUESTS = []   # every command received


def text(node, path):
    found = node.find(path) if node is not None else None
    return found.text.strip() if found is not None and found.text else None


def add_task(root):
    task = root.find('AddTask/MPC/Content/AddTask')
    if task is None:
        return '0', 'AddTask/MPC/Content/AddTask missing', None
    guid = text(task, 'BaseInfo/TaskGUID')
    if not guid:
        return '0', 'TaskGUID missing', None
    doc = task.find("TaskInfo[Scope='DocumentInfo']/Data/DocumentInfo")
    kept = {
        'taskGuid': guid,
        'taskName': text(task, 'BaseInfo/TaskName'),
        'priority': text(task, 'BaseInfo/TaskPriority'),
        'tenantCode': text(task, 'BaseInfo/TenantCode'),
        'basePath': text(task, 'BaseInfo/BasePath'),
        'policyId': text(task, 'PolicyID'),
        'documentInfo': {c.tag: (c.text or '').strip() for c in doc if len(c) == 0} if doc is not None else {},
        'mediaFiles': [{c.tag: (c.text or '').strip() for c in m if len(c) == 0} for m in task.findall('MediaFile')],
        'callbackUri': text(task, "TaskInfo[Scope='SoapTargetInfo']/Data/SoapTargetInfo/SoapTargetUri"),
        'status': 'waiting',
    }
    TASKS[guid] = kept
    return '1', 'task added', kept


def set_priority(root):
    guid = text(root, 'SetProjectPriority/TaskGUID')
    task = TASKS.get(guid)
    if task is None:
        return '0', 'no such task: %s' % guid, None
    task['priority'] = text(root, 'SetProjectPriority/Priority')
    return '1', 'priority set', task


COMMANDS = {'AddTask': add_task, 'SetProjectPriority': set_priority}


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body, content_type):
        payload = body.encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def do_POST(self):
        raw = self.rfile.read(int(self.headers.get('Content-Length') or 0)).decode('utf-8')
        command = 'Unknown'
        with LOCK:
            try:
                root = ET.fromstring(raw)
                command = text(root, 'CommandType') or 'Unknown'
                handler = COMMANDS.get(command)
                status, description, task = handler(root) if handler else ('0', 'unsupported command', None)
            except ET.ParseError as e:
                status, description, task = '0', 'bad xml: %s' % e, None
            REQUESTS.append({'path': self.path, 'command': command, 'status': status, 'task': task, 'body': raw})
        guid = '<TaskGUID>%s</TaskGUID>' % escape(task['taskGuid']) if task else ''
        self.send(200, '<?xml version="1.0" encoding="UTF-8"?><Return><Rtn_%s><MPC_Status><Status>%s</Status>'
                       '<Description>%s</Description></MPC_Status>%s</Rtn_%s></Return>'
                  % (command, status, escape(description), guid, command), 'text/xml;charset=UTF-8')

    def do_GET(self):
        path = urlparse(self.path).path.rstrip('/')
        with LOCK:
            data = {'/_requests': REQUESTS, '/tasks': list(TASKS.values())}.get(path)
            body = json.dumps(data, ensure_ascii=False) if data is not None else None
        if body is None:
            self.send(404, json.dumps({'error': 'no such path'}), 'application/json')
        else:
            self.send(200, body, 'application/json;charset=UTF-8')


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18092
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
